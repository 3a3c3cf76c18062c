/*
 * Renders the ticket purchase detail screen as a full-screen lazy vertical list built from a list
 * of TicketPurchaseState entries. Each entry's subtype picks the composable that draws it, and the
 * screen's callbacks are handed to the child views that need them. Items are separated by 10dp
 * gaps, and the final Next entry draws the continue button.
 */
package mivevan.ticketdetail.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import Yj.CouponView
import app.ticket.state.TicketPurchaseState
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import norrator.LazyColumnView
import resources.StringResources

/**
 * None of the callbacks is invoked directly except onClickNext. The rest are forwarded unchanged,
 * so index and coupon-code arguments come from the child views.
 */
@Composable
fun ticketDetailContent(
    modifier: Modifier = Modifier,
    items: List<TicketPurchaseState>,
    onRequestSignIn: () -> Unit,
    onClickSwitzerlandCardGuide: () -> Unit,
    onClickCoupon: (couponCode: String) -> Unit,
    onClickUseDate: (index: Int) -> Unit,
    onClickSeatClass: (index: Int) -> Unit,
    onClickSeeMore: () -> Unit,
    onClickCheckNecessity: () -> Unit,
    onClickNext: () -> Unit,
) {
    // The content lambda receives each item with its position. The position is used only for the
    // spacer rule below, not for choosing a view.
    LazyColumnView(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        contents = items,
    ) { item, index ->
        when (item) {
            is TicketPurchaseState.SelectedPass -> SelectedPassView(viewData = item, onClickSwitzerlandCardGuide = onClickSwitzerlandCardGuide)
            is TicketPurchaseState.Coupon -> {
                // Only the top corners are rounded (20dp). Because background comes before
                // padding, the surface colour also fills the 16dp/30dp padded area.
                CouponView(
                    modifier = Modifier
                        .background(
                            color = AppTheme.colors.surface,
                            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                        )
                        .padding(horizontal = 16.dp, vertical = 30.dp),
                    viewData = item.coupon,
                    onRequestSignIn = onRequestSignIn,
                    onDownloadCoupon = onClickCoupon,
                )
            }
            is TicketPurchaseState.ExpirationDate -> ExpirationDateView(viewData = item)
            is TicketPurchaseState.SeatClass -> SeatClassView(
                viewData = item,
                onClickSeatClass = onClickSeatClass,
                onClickSeeMore = onClickSeeMore,
            )
            is TicketPurchaseState.TotalDate -> TotalDateView(
                viewData = item,
                onClickUseDate = onClickUseDate,
            )
            is TicketPurchaseState.OfferDetailInfo -> OfferDetailInfo(
                onClickCheckNecessity = onClickCheckNecessity,
            )
            is TicketPurchaseState.PaymentInfo -> PaymentInfoView(data = item)
            is TicketPurchaseState.Next -> {
                // The Next entry is a full-width surface strip with the button centred
                // horizontally, padded 16dp at the sides and 20dp above and below.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.surface)
                        .padding(horizontal = 16.dp, vertical = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Modifier order matters here. The primary fill and ripple clip come before
                    // padding, so the 12dp rounded shape and the touch area cover the 16dp text
                    // padding too.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = AppTheme.colors.primary,
                                shape = RoundedCornerShape(12.dp),
                            )
                            .roundedRippleClickable(12.dp, onClick = onClickNext)
                            .padding(16.dp),
                        text = stringResource(StringResources.nextButtonLabel),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.button,
                        color = AppTheme.colors.surface,
                    )
                }
            }
        }
        // A 10dp spacer follows every item except the last. For example, with 3 items, indices 0
        // and 1 get a gap and index 2 does not. An empty list renders nothing.
        if (index < items.size -1) Spacer(modifier = Modifier.height(10.dp))
    }
}
