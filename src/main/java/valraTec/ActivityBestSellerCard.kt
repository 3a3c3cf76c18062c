/*
 * Draws one entry of a ranked best-seller list as a horizontal row: a fixed 72dp thumbnail on the
 * left and a description column filling the rest. ActivityBestSellerCardView passes the same
 * viewData to ImageView and DescriptionView, and a tap anywhere on the row reports viewData.id to
 * onItemClick. The description shows badge icons, the title, an optional review summary and
 * prices, each driven by flags and values on viewData. The thumbnail stacks the network image, a
 * rank badge and an opening-soon overlay in one Box.
 */
package valraTec

import kr.co.belrato.app.OnMagazineClick
import activity.ActivityBestSellerCardViewData
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.rippleClickable
import app.ui.squaretext.squareTextView
import resource.R
import app.ui.reviewcard.renderCardReview
import image.NetworkImage
import app.typography.AppTheme
import app.typography.ColorPaletteB

@Composable
fun ActivityBestSellerCardView(
    modifier: Modifier = Modifier,
    viewData: ActivityBestSellerCardViewData,
    onItemClick: OnMagazineClick,
) {
    // The click modifier is chained before padding, so the padded margin is also part of the
    // tappable area.
    Row(
        modifier = modifier
            .rippleClickable(0.dp) { onItemClick(viewData.id) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        ImageView(viewData = viewData)
        // The weight gives the description whatever width remains after the 72dp image and the
        // 14dp gap.
        DescriptionView(
            modifier = Modifier.weight(1f),
            viewData = viewData
        )
    }
}

@Composable
fun DescriptionView(
    modifier: Modifier = Modifier,
    viewData: ActivityBestSellerCardViewData
) {
    // Density is captured here because onSizeChanged reports pixels, which must be converted to
    // dp.
    val density = LocalDensity.current
    // Measured width of the description column
    var descriptionWidth by remember { mutableStateOf(Dp.Unspecified) }
    Column(
        modifier = modifier.onSizeChanged {
            // The width stays Dp.Unspecified until the first layout pass; for example, 600px at
            // density 3 becomes 200dp.
            descriptionWidth = with(density) { it.width.toDp() }
        },
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each badge icon appears only when its flag is true, and spacedBy puts gaps only
            // between children that are actually present.
            if (viewData.isDisplayQualityGuarantee) {
                Icon(
                    painter = painterResource(R.drawable.ic_quality_guarantee),
                    contentDescription = null,
                    tint = AppTheme.colors.qualityGuaranteeIcon,
                )
            }
            if (viewData.isDirectBooking) {
                Icon(
                    painter = painterResource(R.drawable.ic_direct_booking),
                    contentDescription = null,
                    tint = AppTheme.colors.accent,
                )
            }
            // The title fills the width left after any icons and is cut to one line with an
            // ellipsis.
            Text(
                text = viewData.name,
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.titleText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.cardTitle,
            )
        }


        // This row has no fill modifier, so it is only as wide as its content and may be empty
        // when neither branch applies.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (viewData.isNew) {
                Icon(
                    painter = painterResource(R.drawable.ic_new),
                    contentDescription = null,
                    modifier = Modifier
                        .background(AppTheme.colors.accent, RoundedCornerShape(4.dp))
                        .padding(4.dp),
                    tint = AppTheme.colors.onAccent,
                )
            }
            // The review summary is hidden when commentCount is zero or negative.
            if (viewData.commentCount > 0) {
                renderCardReview(
                    rateCnt = viewData.commentCount,
                    rateScore = viewData.rateAvg,
                )
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The sale price is always drawn; the coupon flag and discount text are passed on for
            // showSalePrice to use.
            showSalePrice(
                isAvailableCoupon = viewData.isAvailableCoupon,
                salePrice = viewData.salePrice,
                discountText = viewData.discountText,
                salePriceStyle = AppTheme.typography.salePrice,
            )
            // The original price is shown only when it is non-null, with extra end padding after
            // it.
            viewData.originPrice?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(start = 2.dp, end = 8.dp),
                    style = AppTheme.typography.originPrice,
                    color = AppTheme.colors.originPriceText,
                )
            }
        }
    }
}

@Composable
fun ImageView(
    modifier: Modifier = Modifier,
    viewData: ActivityBestSellerCardViewData
) {
    // Box children are drawn in order, so the image is at the bottom and the rank badge and
    // opening-soon view are layered above it.
    Box(
        modifier = modifier
            .width(72.dp)
            .height(72.dp)
    ) {
        // The 8dp clip rounds the image corners inside the square 72dp box.
        NetworkImage(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp)),
            url = viewData.image
        )
        // Without an alignment the badge sits at the top-start corner, and its top-start and
        // bottom-end rounding lines up with the image's 8dp corner.
        squareTextView(
            modifier = Modifier
                .background(
                    Color(ColorPaletteB.ColorB27.toULong()).copy(alpha = 0.7f),
                    RoundedCornerShape(topStart = 8.dp, bottomEnd = 8.dp)
                )
                .padding(7.dp),
            text = viewData.order.toString(),
            style = AppTheme.typography.rankNumber,
            textAlign = TextAlign.Center,
            color = AppTheme.colors.textPrimary,
        )
        // The opening-soon view is pinned to the bottom center, 7dp above the edge, and receives
        // isComingSoon and openDate.
        ActivityCardOpeningSoonView(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 7.dp),
            isComingSoon = viewData.isComingSoon,
            openingSoonSize = OpeningSoonSize.SmallRecently,
            time = viewData.openDate,
            openingDateSize = OpeningDateSize.Small,
        )
    }
}
