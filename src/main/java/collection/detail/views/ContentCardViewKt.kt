/*
 * Renders one content card for a collection detail list: an image area with optional category
 * label, disabled overlay and bookmark toggle, then the title and, for wide cards only, a divider.
 * The image and title sit in one clickable column that routes taps to onClickContent or
 * onClickNotEnabledContent depending on content.isEnable. Bookmark state lives inside the
 * composable rather than in content; each toggle flips it and reports the new value through
 * onClickBookMark. Children of the image Box draw in order, so the disabled overlay covers the
 * category label while the bookmark button stays above the overlay.
 */
package collection.detail.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import model.CardSize
import app.collection.CollectionCategory
import app.collection.item.ContentViewData
import app.ui.bookmark.BookmarkThumbView as BookmarkButton
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.components.Image
import app.typography.AppTheme
import resource.R

@Composable
fun ContentCardView(
    modifier: Modifier = Modifier,
    showBookmark: Boolean,
    content: ContentViewData,
    cardType: CardSize,
    hideDivider: Boolean,
    onClickBookMark: (Boolean) -> Unit,
    onClickContent: () -> Unit,
    onClickNotEnabledContent: () -> Unit
) {
    // Starts as bookmarked for every card; the caller only learns of changes through
    // onClickBookMark, never by passing a value in.
    var isBookMarked by remember { mutableStateOf(true) }

    Column(modifier = modifier.fillMaxWidth()) {

        // Both branches use the same 8.dp rounded ripple, so enabled and disabled cards respond
        // identically on touch and differ only in which callback runs.
        val onContentClickModifier = if (content.isEnable) {
            Modifier.roundedRippleClickable(8.dp, onClick = onClickContent)
        } else {
            Modifier.roundedRippleClickable(8.dp, onClick = onClickNotEnabledContent)
        }

        // The clickable modifier is applied before padding, so the touch target includes the 8.dp
        // inset; the divider below is outside this column and is not clickable.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(onContentClickModifier)
                .padding(8.dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(
                        when (cardType) {
                            CardSize.Wide -> 1.6f
                            CardSize.Grid -> 1.0f
                        }
                    )
                    .background(AppTheme.colorSet.imagePlaceholder, RoundedCornerShape(16.dp))
            ) {
                Image(
                    Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp)),
                    content.image,
                    backgroundColor = AppTheme.colorSet.imagePlaceholder
                )

                // Category label, only for the known content types
                val typeLabel = when (content.type) {
                    // Only these three categories get a label; any other type maps to null and no
                    // label is drawn.
                    CollectionCategory.Activity -> stringResource(R.string.category_activity)
                    CollectionCategory.Accommodation -> stringResource(R.string.category_accommodation)
                    CollectionCategory.Magazine -> stringResource(R.string.category_magazine)
                    else -> null
                }

                if (typeLabel != null) {
                    Text(
                        text = typeLabel,
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(8.dp)
                            .background(AppTheme.colorSet.surface, RoundedCornerShape(2.dp))
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        color = AppTheme.colorSet.onSurface,
                        style = AppTheme.typography.caption
                    )
                }

                // Dimmed overlay with a badge when the content is not enabled
                if (!content.isEnable) {
                    // Drawn after the label, so the dimmed layer covers the label as well as the
                    // image.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppTheme.colorSet.dimmed, RoundedCornerShape(8.dp))
                    ) {
                        Column(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .background(AppTheme.colorSet.badgeBackground, RoundedCornerShape(4.dp))
                                .padding(
                                    horizontal = if (cardType == CardSize.Grid) 13.dp else 20.dp,
                                    vertical = 7.dp
                                ),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_content_not_enabled),
                                contentDescription = null,
                                tint = AppTheme.colorSet.badgeIcon
                            )
                            Text(
                                text = stringResource(R.string.content_not_enabled),
                                color = AppTheme.colorSet.surface,
                                style = if (cardType == CardSize.Grid) {
                                    AppTheme.typography.caption
                                } else {
                                    AppTheme.typography.body
                                }
                            )
                        }
                    }
                }

                // Placed last in the Box so the button stays tappable above the disabled overlay.
                if (showBookmark) {
                    BookmarkButton(
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(8.dp),
                        isBookMarked
                    ) {
                        // The local state is flipped first, so the callback receives the new
                        // value: a tap on a bookmarked card passes false.
                        isBookMarked = !isBookMarked
                        onClickBookMark(isBookMarked)
                    }
                }
            }

            Spacer(modifier = Modifier.height(14.dp))

            Text(
                text = content.title,
                color = AppTheme.colorSet.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTheme.typography.subtitle
            )
        }

        // Without braces the if guards only the Divider call; grid cards never show one, and wide
        // cards skip it when hideDivider is true.
        if (cardType == CardSize.Wide && !hideDivider)
        Divider(
            color = AppTheme.borderSet.divider.color,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp)
        )
    }

}
