/*
 * Draws the header of a rental car detail screen as a vertical stack: car title, divider, optional
 * price, a tappable agency row and an optional coupon. CarDetailHeaderView reads everything from
 * one Header view data object and hands the agency fields to AgencyInfo, which reports taps with
 * the agency id. Sign-in requests and coupon downloads go straight to the caller's lambdas, so
 * neither composable holds state.
 */
package car.detail.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.rental.cardetail.RentalCarCarDetailViewData
import app.carTitle.ComponentDirection
import app.carTitle.CarTitleContentsView as carTitleContentsView
import Yj.CouponView
import app.booking.util.formatInt
import images.ImageResources
import app.ui.edgetoedge.roundedRippleClickable
import price.PriceView
import resources.IconResources
import resources.StringResources
import app.typography.AppTheme

/**
 * Shows the agency name with a chevron. Rating and review details appear only when reviewCount is
 * non-zero. Taps call onClick with agencyId.
 */
@Composable
fun AgencyInfo(
    modifier: Modifier = Modifier,
    agencyId: Long,
    agencyName: String,
    agencyPhone: String,
    reviewCount: Int,
    onClick: (Long) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only this inner row is clickable, not the full-width outer row. Padding comes after the
        // clickable modifier, so the 4.dp inset lies inside the rounded ripple area.
        Row(
            modifier = Modifier
                .roundedRippleClickable(cornerRadius = 4.dp) {
                    onClick.invoke(agencyId)
                }
                .padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = agencyName,
                style = AppTheme.typography.body,
                color = AppTheme.colors.textPrimary
            )
            Spacer(modifier = Modifier.width(2.dp))
            Icon(
                painter = painterResource(id = IconResources.ic_chevron_right),
                contentDescription = null,
                tint = AppTheme.colors.iconPrimary
            )
            // A zero count hides the star image, the agencyPhone text, the dot and the count
            // together. Any other value, even a negative one, shows them all.
            if (reviewCount != 0) {
                Spacer(modifier = Modifier.width(10.dp))

                // 5점 리뷰 이미지.
                Image(
                    painter = painterResource(id = ImageResources.img_starrating_5),
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(4.dp))

                // Shows whatever string the caller passes as agencyPhone. CarDetailHeaderView
                // passes the agency's rateAvg as text, so 4.5 shows "4.5".
                Text(
                    text = agencyPhone,
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.textSecondary
                )
                Icon(
                    modifier = Modifier.padding(horizontal = 6.dp),
                    painter = painterResource(id = IconResources.ic_smalldot_shape),
                    contentDescription = null,
                    tint = AppTheme.colors.iconSecondary
                )
                // The count goes through formatInt before it is put into the review count string
                // resource.
                Text(
                    text = stringResource(StringResources.car_agency_review_count, reviewCount.formatInt()),
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.textSecondary
                )
            }
        }
    }
}

/**
 * Lays out the header from headerViewData. It forwards onClickAgency to AgencyInfo, and
 * onRequestSignIn and onClickCoupon to CouponView.
 */
@Composable
fun CarDetailHeaderView(
    modifier: Modifier = Modifier,
    headerViewData: RentalCarCarDetailViewData.Header,
    onClickAgency: (Long) -> Unit,
    onRequestSignIn: () -> Unit,
    onClickCoupon: (String) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 제목.
        carTitleContentsView(
            componentDirection = ComponentDirection.Vertical,
            viewData = headerViewData.car
        )

        // 대리점 정보.
        Column {
            // The divider has a 20.dp gap above and below it.
            Spacer(modifier = Modifier.height(20.dp))
            Divider(color = AppTheme.semanticColors.border.divider)
            Spacer(modifier = Modifier.height(20.dp))

            // With no price data the price row is skipped, and the 6.dp gap follows the divider
            // spacing directly.
            headerViewData.price?.let { priceViewData ->
                PriceView(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    viewData = priceViewData
                )
            }

            Spacer(modifier = Modifier.height(6.dp))

            // The 12.dp padding plus the inner row's 4.dp inset puts the agency name at 16.dp, in
            // line with the price and coupon.
            AgencyInfo(
                modifier = Modifier.padding(horizontal = 12.dp),
                agencyId = headerViewData.agency.id,
                agencyName = headerViewData.agency.name,
                agencyPhone = headerViewData.agency.rateAvg.toString(),
                reviewCount = headerViewData.agency.reviewCount,
                onClick = onClickAgency
            )

            // This 26.dp gap is always added, even when no coupon follows.
            Spacer(modifier = Modifier.height(26.dp))

            // 쿠폰.
            headerViewData.coupon?.let { viewData ->
                CouponView(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    viewData = viewData,
                    onRequestSignIn = onRequestSignIn,
                    onDownloadCoupon = onClickCoupon
                )

                // The 30.dp bottom gap is added only with a coupon, so a header without one ends
                // at the 26.dp gap.
                Spacer(modifier = Modifier.height(30.dp))
            }
        }
    }
}
