/*
 * Renders the info block at the top of an activity detail screen from one ActivityInfo value, and
 * forwards taps back to the caller through lambdas. HeaderActivityInfoView stacks the category
 * tags, the name, the prices, an optional minimum-price-guarantee badge, the ranking chips and the
 * availability and reviews row. Most pieces are stateless and depend only on their arguments. The
 * exception is MinimumPriceGuaranteeView: after its first layout it stores its own bottom edge in
 * retained state, then reports that Dp once through onChangeHeight.
 */
package activity.details.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.booking.model.ThemeMode
import app.res.DrawableIds
import app.res.StringIds
import app.activity.detail.ActivityDetailHeaderViewData
import app.typography.AppTheme as Theme
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable
import app.activity.detail.ActivityDetailHeaderViewData.ActivityInfo.AreaOrCategory
import app.activity.detail.ActivityDetailHeaderViewData.RankingTag
import tagsview.TagsView

/**
 * Only the trailing link row is clickable. The icon and rating text on the left are plain content.
 */
@Composable
fun ActivityReviewsText(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy( 4.dp ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painter = painterResource(DrawableIds.reviewsIcon), contentDescription = null)
            Text(text = text, color = AppTheme.colors.textSecondary, style = AppTheme.typography.caption)
        }
        // rippleClickable comes before padding, so the 6dp padding falls inside the ripple and the
        // touch area.
        Row(
            modifier = Modifier.rippleClickable(shape = RoundedCornerShape(5.dp), onClick = onClick).padding(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(StringIds.reviewsLink),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption
            )
            Icon(
                painter = painterResource(DrawableIds.reviewsLinkIcon),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                tint = AppTheme.colors.textSecondary
            )
        }
    }
}

@Composable
fun AvailableText(modifier: Modifier = Modifier, isDirectBooking: Boolean, text: String) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Spacing from spacedBy is placed only between children that exist, so no 4dp gap is left
        // when the direct-booking icon is absent.
        if (isDirectBooking) {
            Image(painter = painterResource(DrawableIds.directBookingIcon), contentDescription = null)
        }
        Text(text = text, color = AppTheme.colors.textSecondary, style = AppTheme.typography.caption)
    }
}

/**
 * Stateless apart from the guarantee badge it hosts. Every user action is forwarded to one of the
 * lambda parameters.
 */
@Composable
fun HeaderActivityInfoView(
    modifier: Modifier = Modifier,
    viewData: ActivityDetailHeaderViewData.ActivityInfo,
    hideRankingTags: Boolean,
    onClickArea: (Long) -> Unit,
    onClickTag: (Long, Long) -> Unit,
    onChangeMinimumPriceGuaranteeHeight: (Dp) -> Unit,
    onClickMinimumPriceGuarantee: () -> Unit,
    onClickRankingTag: (RankingTag) -> Unit,
    onClickAvg: () -> Unit
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        if (viewData.tags.isNotEmpty()) {
            TagsView(items = viewData.tags) {
                // Each tag item is cast to AreaOrCategory, so tags is expected to contain only
                // that type.
                ActivityTagView(tag = it as AreaOrCategory, onClickArea = onClickArea, onClickTag = onClickTag)
            }
        }
        Text(text = viewData.name, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
        Column(verticalArrangement = Arrangement.spacedBy(7.dp)) {
            // The struck-through original price follows only the flag. It does not check whether
            // originalPrice is empty.
            if (viewData.isShowOriginalPrice) {
                Text(
                    text = viewData.originalPrice,
                    color = AppTheme.colors.textMuted,
                    textDecoration = TextDecoration.LineThrough
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty discountText means no discount, so no label is composed.
                if (viewData.discountText.isNotEmpty()) {
                    Text(
                        text = viewData.discountText,
                        color = AppTheme.colors.accent,
                        style = AppTheme.typography.label
                    )
                }
                // The "start from" text goes before the price for English and after it otherwise
                if (viewData.isShowTextStartFromPrice && viewData.language == "ENGLISH") {
                    Text(
                        text = stringResource(StringIds.textStartFromPrice),
                        color = AppTheme.colors.textNotice,
                        style = AppTheme.typography.footnote
                    )
                }
                Text(text = viewData.salePrice, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
                // The language check is an exact, case-sensitive string match. A language equal to
                // neither "ENGLISH" nor "OTHER" shows the start-from label in neither position.
                if (viewData.isShowTextStartFromPrice && viewData.language == "OTHER") {
                    Text(
                        text = stringResource(StringIds.textStartFromPrice),
                        color = AppTheme.colors.textNotice,
                        style = AppTheme.typography.footnote
                    )
                }
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // This badge is the only thing that calls onChangeMinimumPriceGuaranteeHeight. When
            // the flag is false, the callback is never invoked from here.
            if (viewData.isDisplayMinimumPriceGuarantee) {
                MinimumPriceGuaranteeView(
                    onChangeHeight = onChangeMinimumPriceGuaranteeHeight,
                    onClick = onClickMinimumPriceGuarantee
                )
            }
            // hideRankingTags wins over the data. filterIsInstance drops any element that is not a
            // RankingTag, so if every element is dropped, an empty FlowRow is composed.
            if (!hideRankingTags && viewData.rankingTags.isNotEmpty()) {
                RankingTagsView(rankingTags = viewData.rankingTags.filterIsInstance<RankingTag>(), onClick = onClickRankingTag)
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Availability is always shown. The reviews link appears only when rateAvg is
                // non-empty.
                AvailableText(isDirectBooking = viewData.isDirectBooking, text = viewData.availableDate)
                if (viewData.rateAvg.isNotEmpty()) {
                    ActivityReviewsText(text = viewData.rateAvg, onClick = onClickAvg)
                }
            }
        }
    }
}

@Composable
fun MinimumPriceGuaranteeView(
    modifier: Modifier = Modifier,
    onChangeHeight: (Dp) -> Unit,
    onClick: () -> Unit
) {

    // Captured during composition because the positioning callback runs outside it and needs
    // density to convert pixels to Dp.
    val density = LocalDensity.current

    // retain keeps the same state holder across recompositions, so a bottom edge recorded once is
    // not measured again.
    val coordinatesState = retain { createCoordinatesState() }
    // Reading the value during composition subscribes this composable to it. The first write
    // triggers a recomposition with a new effect key.
    val coordinates = coordinatesState.getCoordinates()
    // The first run sees null and does nothing. Once layout stores the value, the key changes and
    // the effect reports it once. Despite the callback's name, the value is the bottom edge in
    // root coordinates, not the badge height.
    LaunchedEffect(coordinates) {
        coordinatesState.getCoordinates()?.let {
            onChangeHeight.invoke(it)
        }
    }

    Theme(themeMode = ThemeMode.LIGHT) {
        // onGloballyPositioned comes first in the chain, so the measured size includes the
        // background area and the padding added after it.
        Row(
            modifier = modifier
                .onGloballyPositioned {
                    // Records the bottom edge (top offset plus height) once
                    if (coordinatesState.getCoordinates() == null) {
                        // Both pixel values are converted separately. For example, at density 3, y
                        // = 300px and height = 72px give 100dp + 24dp = 124dp.
                        coordinatesState.setCoordinates(
                            with(density) {
                                (it.positionInRoot().y.toDp() + it.size.height.toDp())
                            }
                        )
                    }
                }
                .background(color = AppTheme.colors.accent, shape = RoundedCornerShape(2.dp))
                .rippleClickable(shape = RoundedCornerShape(2.dp), onClick = onClick)
                .padding(horizontal = 6.dp, vertical = 3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painter = painterResource(DrawableIds.minimumPriceGuaranteeIcon), contentDescription = null)
            Text(
                text = stringResource(StringIds.minimumPriceGuarantee),
                color = AppTheme.colors.textTertiary,
                style = AppTheme.typography.captionStrong
            )
            Icon(
                painter = painterResource(DrawableIds.minimumPriceGuaranteeLinkIcon),
                contentDescription = null,
                tint = AppTheme.colors.iconTint
            )
        }
    }
}

/**
 * null means "not measured yet". Both the guard in onGloballyPositioned and the LaunchedEffect
 * rely on this.
 */
private fun createCoordinatesState(): MutableState<Dp?> = mutableStateOf(null)

/**
 * These thin wrappers read and write the state's value, so reads made during composition still
 * register a dependency.
 */
private fun MutableState<Dp?>.getCoordinates() = value
private fun MutableState<Dp?>.setCoordinates(coordinates: Dp) {
    value = coordinates
}

@Composable
fun RankingTagView(modifier: Modifier = Modifier, rankingTag: RankingTag, onClick: (RankingTag) -> Unit) {
    // The click lambda closes over this chip's RankingTag and passes it back to the caller
    // unchanged.
    Row(
        modifier = modifier.background(
            color = AppTheme.semanticColors.background.tag,
            shape = RoundedCornerShape(2.dp)
        ).rippleClickable(shape = RoundedCornerShape(2.dp), onClick = { onClick(rankingTag) })
            .padding(start = 6.dp, top = 3.dp, end = 4.dp, bottom = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f, false) lets the area and category text take at most the leftover width
        // without stretching to fill it. A long name is squeezed while the rank and icon keep
        // their size.
        Text(
            text = "${rankingTag.areaName} ${rankingTag.categoryName}",
            modifier = Modifier.weight(1f, false),
            color = AppTheme.semanticColors.text.tag,
            style = AppTheme.typography.caption
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The rank string is formatted from a resource with rank as its argument. It is kept
            // to one line so the chip's right side never wraps.
            Text(
                text = stringResource(StringIds.rankingTagRank, rankingTag.rank),
                color = AppTheme.semanticColors.text.rank,
                maxLines = 1,
                style = AppTheme.typography.captionSmall
            )
            Icon(
                painter = painterResource(DrawableIds.rankingTagLinkIcon),
                contentDescription = null,
                tint = AppTheme.semanticColors.icon.tag
            )
        }
    }
}

@Composable
fun RankingTagsView(modifier: Modifier = Modifier, rankingTags: List<RankingTag>, onClick: (RankingTag) -> Unit) {
    // Chips wrap onto new lines when the row is full, with 8dp between chips and between lines.
    // List order is preserved.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        rankingTags.forEach { RankingTagView(rankingTag = it, onClick = onClick) }
    }
}
