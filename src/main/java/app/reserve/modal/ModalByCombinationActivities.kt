/*
 * Renders a bottom-sheet modal where the user picks items from a BenefitPage's activities list,
 * sees the total price and moves on or resets choices. ModalByCombinationActivities is the only
 * public entry point: it keeps three retained flags that open dialogs and the benefit detail
 * modal, and it passes callbacks down to a horizontally scrolling row of activity cards and a
 * bottom bar. Selection is not stored here, because every card reads isSelected from the data, so
 * the look of a card changes only when the caller passes in updated data. Resetting one item or
 * all items first opens a confirmation dialog, and the caller's reset callbacks are invoked only
 * from those dialogs' confirm actions.
 */
package app.reserve.modal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.benefit.BenefitPage
import app.res.DrawableIds
import app.res.StringIds
import app.res2.DrawableResources
import app.res2.StringResources
import app.theme.AppTheme
import app.ui.benefit.BenefitDetailModal
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import button.ButtonSize
import app.ui.button.base.CustomColorButton
import app.ui.components.ModalBottomView
import app.ui.components.RemoteImage
import app.ui.dialogs.showMessageDialog
import app.ui.edgetoedge.roundedRippleClickable

/**
 * Tappable summary row with an icon, the benefit text and a trailing arrow; the text takes
 * weight(1f), so long text wraps in the middle instead of pushing the arrow out of the row.
 */
@Composable
private fun BenefitInfoView(
    modifier: Modifier = Modifier,
    benefitInfo: BenefitPage.BenefitInfo,
    onClick: () -> Unit,
) {
    // Modifier order matters: the background is drawn first, the ripple is clipped to the same 4dp
    // corners, and the 8dp padding comes last so it falls inside both the coloured area and the
    // touch area.
    Row(
        modifier = modifier
            .background(AppTheme.colors.backgroundSubtle, RoundedCornerShape(4.dp))
            .roundedRippleClickable(4.dp, onClick = onClick)
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is boxed at 34x16dp and ContentScale.Fit keeps its aspect ratio inside that
        // box; it is tinted white and shows no placeholder or crossfade while loading.
        RemoteImage(
            modifier = Modifier.width(34.dp).height(16.dp),
            url = benefitInfo.iconUrl,
            tint = Color.White,
            contentScale = ContentScale.Fit,
            showPlaceholder = false,
            crossfade = false,
        )
        Text(
            text = benefitInfo.text,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption1,
        )
        Icon(
            painter = painterResource(DrawableIds.icArrowRight),
            contentDescription = null,
            tint = AppTheme.colors.iconSubtle,
        )
    }
}

/**
 * Bottom bar with the total price, the reset and next buttons, and an optional saved-amount
 * tooltip positioned from measured layout values.
 */
@Composable
private fun BottomInfoView(
    modifier: Modifier = Modifier,
    combinationActivities: BenefitPage,
    isResetEnabled: Boolean,
    onClickReset: () -> Unit,
    onClickNext: () -> Unit,
) {
    val density = LocalDensity.current
    // Derived once from the activities and recomputed only when the retain key
    // combinationActivities changes; it switches the next button's label.
    val isAnySelected by retain(combinationActivities) {
        mutableStateOf(combinationActivities.activities.any { activity -> activity.isSelected })
    }
    // Both values start at 0.dp and are filled in by the layout callbacks below, so the tooltip's
    // position is only correct after the first layout pass and the recomposition that follows it.
    var tooltipHeight by retain { mutableStateOf(0.dp) }
    var buttonsTop by retain { mutableStateOf(0.dp) }
    // Vertical position of the saved-amount tooltip, derived from the button row and the tooltip's own height.
    val tooltipOffsetY by retain(tooltipHeight, buttonsTop) {
        // Example: with buttonsTop = 60dp and tooltipHeight = 20dp the offset is 60 + 10 + 4 =
        // 74dp; before any measurement it is 0 + 0 + 4 = 4dp. The retain keys rebuild this state
        // whenever either input changes.
        mutableStateOf(buttonsTop + tooltipHeight / 2 + 4.dp)
    }

    // A Box lets the tooltip overlay the Column instead of taking up its own row in the layout.
    Box(modifier = modifier) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(StringIds.totalPriceLabel),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textStrong,
                    style = AppTheme.typography.body2Bold,
                )
                Text(
                    text = combinationActivities.totalPrice,
                    color = AppTheme.colors.textStrong,
                    style = AppTheme.typography.body2Bold,
                )
            }
            // Records the button row's y position in pixels after each layout and converts it to
            // dp with the current density, which feeds tooltipOffsetY.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { layoutCoordinates ->
                        buttonsTop = with(density) { layoutCoordinates.positionInParent().y.toDp() }
                    },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Reset is only enabled when the caller says so; its click is routed by the parent
                // to a confirmation dialog, not straight to a reset.
                ActionButton(
                    enabled = isResetEnabled,
                    text = stringResource(StringIds.reset),
                    size = ButtonSize.Large,
                    onClick = onClickReset,
                )
                // Weighted to fill the width left over after the reset button; its label depends
                // on whether any activity is selected.
                ActionButton2(
                    modifier = Modifier.weight(1f),
                    text = stringResource(
                        if (isAnySelected) StringIds.nextWithSelection else StringIds.nextWithoutSelection
                    ),
                    size = ButtonSize.Large,
                    onClick = onClickNext,
                )
            }
        }
        // Copied to a local val so the null check below smart-casts it; with no saved amount the
        // tooltip is not composed at all.
        val savedAmount = combinationActivities.savedAmount
        if (savedAmount != null) {
            // onSizeChanged comes first in the chain, so the height it reports covers the padding
            // and bubble, not just the text. The 26dp end padding is applied before the
            // background, so it sits outside the bubble and lines the bubble up 10dp inside the
            // column's 16dp edge.
            Text(
                text = stringResource(StringIds.savedAmountTooltip, savedAmount),
                modifier = Modifier
                    .onSizeChanged { size ->
                        tooltipHeight = with(density) { size.height.toDp() }
                    }
                    .align(Alignment.TopEnd)
                    .offset(y = tooltipOffsetY)
                    .padding(end = 16.dp + 10.dp)
                    .background(AppTheme.palette.background.tooltip, RoundedCornerShape(8.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                color = AppTheme.palette.text.inverse,
                style = AppTheme.typography.caption2,
            )
        }
    }
}

/**
 * Lays out one card per activity in a horizontally scrolling row. The padding is applied after
 * horizontalScroll, so the 16dp insets scroll with the content.
 */
@Composable
private fun CombinationActivitiesView(
    modifier: Modifier = Modifier,
    activities: List<BenefitPage.GoodsItem>,
    onClickSelectActivityOption: (Long) -> Unit,
    onClickResetParameter: (Long) -> Unit,
) {
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Each card gets a select lambda that captures its goodsId, while the reset callback is
        // passed through and is later called with the item's parameterId; select and reset
        // therefore use different ids.
        for (activity in activities) {
            CombinationActivityView(
                activity = activity,
                onClickSelect = {
                    onClickSelectActivityOption(activity.goodsId)
                },
                onClickReset = onClickResetParameter,
            )
        }
    }
}

/**
 * Text panel at the bottom of a card. It shows either the plain price info or, when an option has
 * been chosen, that option's name, note and price.
 */
@Composable
private fun CombinationActivityDescriptionView(
    modifier: Modifier = Modifier,
    activity: BenefitPage.GoodsItem,
) {
    Box(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.backgroundMuted, RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                text = activity.title,
                color = AppTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTheme.typography.title3,
            )
            val option = activity.option
            // With no option, the price line is shown with an optional label and an optional
            // sub-label.
            if (option == null) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Highlighted prices use the accent colour.
                        Text(
                            text = activity.priceInfo.price,
                            color = if (activity.priceInfo.isHighlighted) {
                                AppTheme.colors.accent
                            } else {
                                AppTheme.colors.textPrimary
                            },
                            style = AppTheme.typography.title4,
                        )
                        // A highlighted price shows the badge image and hides the text label; the
                        // label appears only when the price is not highlighted and the label is
                        // non-empty.
                        if (activity.priceInfo.isHighlighted) {
                            Image(
                                painter = painterResource(DrawableResources.icPriceBadge),
                                contentDescription = null,
                            )
                        } else if (activity.priceInfo.label.isNotEmpty()) {
                            Text(
                                text = activity.priceInfo.label,
                                color = AppTheme.colors.accent,
                                style = AppTheme.typography.caption3,
                            )
                        }
                    }
                    // The sub-label is nullable and is drawn only when present.
                    activity.priceInfo.subLabel?.let { subLabel ->
                        Text(
                            text = subLabel,
                            color = AppTheme.colors.textTertiary,
                            style = AppTheme.typography.caption4,
                        )
                    }
                }
            } else {
                // Name and note are each cut to one line with an ellipsis so the panel's height
                // stays predictable inside the fixed-height card.
                Text(
                    text = option.name,
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.body3,
                )
                Text(
                    text = option.note,
                    color = AppTheme.colors.textHint,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.body3,
                )
                Text(
                    text = option.price,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title4,
                )
            }
        }
    }
}

/**
 * Overlay area on the card image; the Box takes its weighted width even when it draws no badges.
 */
@Composable
private fun CombinationActivityImageOverlay(
    modifier: Modifier,
    activity: BenefitPage.GoodsItem,
) {
    Box(
        modifier = modifier,
    ) {
        // Badges are composed only when the list is non-empty.
        if (activity.thumbnail.badges.isNotEmpty()) {
            GoodsBadgesView(badges = activity.thumbnail.badges)
        }
    }
}

/**
 * Fixed-size card: 236dp wide with a 315dp-high image area. Its border and check mark reflect
 * isSelected, and its button switches between select and deselect.
 */
@Composable
private fun CombinationActivityView(
    modifier: Modifier = Modifier,
    activity: BenefitPage.GoodsItem,
    onClickSelect: () -> Unit,
    onClickReset: (Long) -> Unit,
) {
    Column(
        modifier = modifier.width(236.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The image is 236dp wide with an aspect ratio of 0.93, so it is about 236 / 0.93 ≈ 254dp
        // tall, leaving about 61dp below it; the description panel aligned to the bottom overlaps
        // the image whenever it is taller than that.
        Box(
            modifier = Modifier
                .width(236.dp)
                .height(315.dp)
                .border(
                    1.dp,
                    if (activity.isSelected) AppTheme.colors.textPrimary else AppTheme.colors.borderDefault,
                    RoundedCornerShape(12.dp),
                ),
        ) {
            RemoteImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.93f)
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
                url = activity.thumbnail.imageUrl,
            )
            // Drawn over the top of the image with 16dp padding. The overlay takes weight(1f), so
            // the check icon is pushed to the trailing edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopStart)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                CombinationActivityImageOverlay(
                    modifier = Modifier.weight(1f),
                    activity = activity,
                )
                if (activity.isSelected) {
                    Image(
                        painter = painterResource(DrawableIds.icCheckSelected),
                        contentDescription = null,
                    )
                }
            }
            CombinationActivityDescriptionView(
                modifier = Modifier.align(Alignment.BottomCenter),
                activity = activity,
            )
        }
        // Selected cards show a deselect button that passes parameterId up, which opens the
        // single-item confirmation dialog in the parent; unselected cards show select, which
        // reports goodsId.
        if (activity.isSelected) {
            CustomColorButton(
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Small,
                text = stringResource(StringIds.deselect),
                borderColor = AppTheme.colors.borderDefault,
                backgroundColor = Color.White,
                textColor = AppTheme.colors.textStrong,
                onClick = {
                    onClickReset(activity.parameterId)
                },
            )
        } else {
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringIds.select),
                size = ButtonSize.Small,
                color = AppTheme.colors.textPrimary,
                onClick = onClickSelect,
            )
        }
    }
}

/**
 * Shows badges as small pills in a FlowRow, which wraps them onto further lines when they do not
 * fit the available width.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun GoodsBadgesView(
    modifier: Modifier = Modifier,
    badges: List<BenefitPage.GoodsItem.GoodsThumbnail.GoodsBadge>,
) {
    // Returns early on an empty list, so no FlowRow is composed.
    if (badges.isEmpty()) {
        return
    }
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        for (goodsBadge in badges) {
            Row(
                modifier = Modifier
                    .background(AppTheme.palette.background.badge, AppTheme.shapes.badge)
                    .padding(
                        horizontal = AppTheme.spacing.badgeHorizontal,
                        vertical = AppTheme.spacing.badgeVertical,
                    ),
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each badge pairs a 9dp white-tinted icon with inverse-coloured caption text.
                RemoteImage(
                    modifier = Modifier.size(9.dp),
                    url = goodsBadge.iconUrl,
                    tint = Color.White,
                )
                Text(
                    text = goodsBadge.text,
                    color = AppTheme.palette.text.inverse,
                    style = AppTheme.typography.caption2,
                )
            }
        }
    }
}

/**
 * Public entry point. It shows the sheet and owns the UI-only state for the two reset
 * confirmations and the benefit detail modal; all data changes go back to the caller through the
 * callbacks.
 */
@Composable
fun ModalByCombinationActivities(
    modifier: Modifier = Modifier,
    combinationActivities: BenefitPage,
    isResetEnabled: Boolean,
    onClickSelectActivityOption: (Long) -> Unit,
    onClickResetParameter: (Long) -> Unit,
    onClickResetParameters: () -> Unit,
    onClickNext: () -> Unit,
    onDismiss: () -> Unit,
) {
    // These three values are kept across recompositions: one flag for the reset-all dialog, the
    // pending single-item id (null means no dialog), and one flag for the benefit detail modal.
    var showResetDialog by retain { mutableStateOf(false) }
    var resetParameterId by retain { mutableStateOf<Long?>(null) }
    var showBenefitDetail by retain { mutableStateOf(false) }

    // Not full height, with a close button that calls onDismiss; the content lambda's parameter is
    // ignored.
    ModalBottomView(
        modifier = modifier,
        isFullHeight = false,
        title = combinationActivities.title,
        showCloseButton = true,
        onDismiss = onDismiss,
    ) { _ ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
        ) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = AppTheme.palette.border.divider,
            )
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = combinationActivities.description,
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.title1,
                )
                // Tapping the benefit row only sets a flag, which composes BenefitDetailModal
                // below.
                BenefitInfoView(
                    benefitInfo = combinationActivities.benefitInfo,
                    onClick = { showBenefitDetail = true },
                )
            }
            // The per-item reset only stores the parameterId, which makes the confirmation dialog
            // below appear; the caller's callback is not invoked here.
            CombinationActivitiesView(
                activities = combinationActivities.activities,
                onClickSelectActivityOption = onClickSelectActivityOption,
                onClickResetParameter = { parameterId -> resetParameterId = parameterId },
            )
            Spacer(
                modifier = Modifier.height(10.dp),
            )
            // Reset-all opens its confirmation dialog rather than calling onClickResetParameters
            // directly.
            BottomInfoView(
                combinationActivities = combinationActivities,
                isResetEnabled = isResetEnabled,
                onClickReset = { showResetDialog = true },
                onClickNext = onClickNext,
            )
        }
    }

    // Shown while the flag is true; the flag is cleared only in onDismiss, and confirm forwards to
    // the caller's reset-all callback.
    if (showResetDialog) {
        showMessageDialog(
            title = stringResource(StringIds.resetAllTitle),
            message = stringResource(StringIds.resetAllMessage),
            confirm = stringResource(StringResources.confirm),
            cancel = stringResource(StringResources.cancel),
            onDismiss = { showResetDialog = false },
            onConfirm = onClickResetParameters,
            onCancel = {},
        )
    }

    // A non-null id shows the single-item dialog, which has no message text. Confirm passes the
    // captured id to the caller, and dismissing sets the id back to null, which removes the
    // dialog.
    resetParameterId?.let { parameterId ->
        showMessageDialog(
            title = stringResource(StringIds.resetActivityTitle),
            confirm = stringResource(StringResources.confirm),
            cancel = stringResource(StringResources.cancel),
            onDismiss = { resetParameterId = null },
            onConfirm = { onClickResetParameter(parameterId) },
            onCancel = {},
        )
    }

    // Shows the benefits and notices from the page's benefit info; closing it clears the flag.
    if (showBenefitDetail) {
        BenefitDetailModal(
            benefits = combinationActivities.benefitInfo.detail.benefits,
            notices = combinationActivities.benefitInfo.detail.notices,
            onDismiss = { showBenefitDetail = false },
        )
    }
}
