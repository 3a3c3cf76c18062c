/*
 * Renders an activity card for a horizontal swipe list. ActivityAreaTopSwipeCardView draws a
 * fixed-width clickable card with a square image on top and hands the text block to
 * ActivityAreaTopDescription. The description stacks a date row, title, review, prices and badges,
 * and shows each optional piece only when its flag or value is set. After each layout, the
 * description column reports its measured pixel width; the private helpers at the end convert it
 * to dp under the current density and store it in retained state.
 */
package valraTec

import activity.ActivityCardDescriptionViewData
import activity.ActivityCardViewData
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.booking.model.ListLayout
import app.booking3.activityImage
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.typography.ColorPaletteBColors as ColorPaletteB
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.reviewcard.renderCardReview

@Composable
fun ActivityAreaTopDescription(
    modifier: Modifier = Modifier,
    viewData: ActivityCardDescriptionViewData,
) {
    // Running inside the Density receiver is what lets the Density extension setOffsetFromPx
    // convert pixels to dp inside onSizeChanged.
    with(LocalDensity.current) {
        // Holds the measured width of the description column.
        val landscapeWidthState: MutableState<Dp> = retain { createOffsetState() }

        Column(
            modifier = modifier.onSizeChanged {
                // Called after layout whenever the column's size changes, so the stored width
                // tracks the latest measurement rather than only the first.
                setOffsetFromPx(landscapeWidthState, it)
            },
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The direct-booking icon appears only for direct bookings; otherwise the date
                // text starts the row on its own.
                if (viewData.isDirectBooking) {
                    Icon(
                        painter = painterResource(DrawableResources.directBooking),
                        contentDescription = null,
                        tint = AppTheme.colors.colorB54,
                    )
                }

                Text(
                    text = viewData.availableDateText,
                    color = AppTheme.colors.colorB35,
                    style = AppTheme.typography.dateStyle,
                )
            }

            // Filling the width gives the ellipsis a fixed edge, so a long title is cut after its
            // second line.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = viewData.title,
                color = AppTheme.colors.colorB41,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = AppTheme.typography.titleStyle,
            )

            renderCardReview(
                rateScore = viewData.rateAvg,
                rateCnt = viewData.commentCount,
            )

            // A null original price leaves no text and no gap here.
            viewData.originPrice?.let { price ->
                Text(
                    text = price,
                    color = AppTheme.colors.colorB38,
                    style = AppTheme.typography.priceStyle,
                )
            }

            // Receives the coupon flag together with the sale price and discount text, so all
            // three are passed as one decision.
            showSalePrice(
                isAvailableCoupon = viewData.isAvailableCoupon,
                salePrice = viewData.salePrice,
                discountText = viewData.discountText,
            )

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Applying the background before the padding makes the fill cover the padded area,
                // which gives the tag its 4 by 2 dp inset.
                if (viewData.isDisplayMinimumPriceGuarantee) {
                    Text(
                        text = stringResource(StringResources.minimumPriceGuarantee),
                        color = ColorPaletteB.colorB41,
                        style = AppTheme.typography.tagStyle,
                        modifier = Modifier
                            .background(
                                color = ColorPaletteB.colorB05,
                                shape = RoundedCornerShape(2.dp),
                            )
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                    )
                }
                // The new badge is outlined rather than filled, and can appear alongside the
                // guarantee tag, 6 dp apart.
                if (viewData.isNew) {
                    Text(
                        text = stringResource(StringResources.newBadge),
                        color = AppTheme.colors.colorB41,
                        style = AppTheme.typography.tagStyle,
                        modifier = Modifier
                            .border(
                                width = 1.dp,
                                color = AppTheme.colors.colorB41,
                                shape = RoundedCornerShape(2.dp),
                            )
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                    )
                }
            }
        }
    }
}

@Composable
fun ActivityAreaTopSwipeCardView(
    modifier: Modifier = Modifier,
    viewData: ActivityCardViewData,
    onClickItem: (ActivityCardViewData) -> Unit,
) {
    // The ripple is applied before the 8 dp padding, so the rounded ripple covers the full 152 dp
    // card, while the content gets 152 − 2 × 8 = 136 dp.
    Column(
        modifier = modifier
            .width(152.dp)
            .roundedRippleClickable(
                cornerRadius = 18.dp,
                onClick = { onClickItem(viewData) },
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The 136 dp width matches the padded content width, so the image is square and fills the
        // column.
        activityImage(
            modifier = Modifier
                .fillMaxWidth()
                .width(136.dp)
                .height(136.dp),
            viewData = viewData.image,
            layout = ListLayout.Swipe,
        )

        ActivityAreaTopDescription(
            viewData = viewData.description,
        )
    }
}

/**
 * Starts as Dp.Unspecified, so a reader can tell that no measurement has happened yet.
 */
private fun createOffsetState(): MutableState<Dp> {
    return mutableStateOf(Dp.Unspecified)
}

/**
 * Only the width is stored and the height is ignored; for example, 408 px at density 3.0 becomes
 * 136 dp.
 */
private fun Density.setOffsetFromPx(
    offsetState: MutableState<Dp>,
    size: IntSize,
) {
    offsetState.updateOffset(size.width.toDp())
}

/**
 * Writing value notifies Compose, so any code reading this state recomposes with the new width.
 */
private fun MutableState<Dp>.updateOffset(offset: Dp) {
    this.value = offset
}
