/*
 * Lays out the payment screen as one vertically scrolling column of sections separated by 10dp
 * gray dividers. The sections are itinerary, coupons and points, payment types, terms, points to
 * earn, payment summary and seller info. The view holds no state of its own: all data arrives as
 * parameters, and every click or change goes to a callback supplied by the caller. The payment
 * type and terms sections report their positions through two callbacks, so the caller can scroll
 * to them with the shared scroll state.
 */
package payment.view

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.util.StringKeys
import app.payment.itinerary.ItineraryInfoView
import app.payment.paymentType.PaymentTypeView
import app.points.PointsToEarnView
import app.terms.TermsView
import app.typography.WaugTheme
import checkout.defaults.PaymentInfoViewData
import checkout.defaults.PaymentViewData
import checkout.defaults.PurchaseInfoData
import coupon.SelectedCouponData
import couponview.CouponAndPointView
import payment.sellerinfo.SellerInfoView
import app.payment.views.PaymentInfoView

@Composable
internal fun PaymentContentView(
  modifier: Modifier = Modifier,
  scrollState: ScrollState,
  payment: PaymentViewData,
  paymentInfo: PaymentInfoViewData,
  purchaseInfo: PurchaseInfoData,
  selectedCoupon: SelectedCouponData?,
  isOnlyPoint: Boolean,
  usedPointWithoutSymbol: String,
  usedPoint: String?,
  paymentTypeHeightPosition: (Int) -> Unit,
  termsHeightPosition: (Int) -> Unit,
  onClickActivityRefund: (String) -> Unit,
  onClickActivityMimeRio: (String) -> Unit,
  onClickAccommodationRefundPolicies: (String) -> Unit,
  onClickOTAMimeRio: (String, String) -> Unit,
  onClickWeldaLorPTPTicketInfo: (String, String, String) -> Unit,
  onClickWeldaLorPTPService: (String, String) -> Unit,
  onClickClearCoupon: () -> Unit,
  onClickAdaptCoupon: () -> Unit,
  onClickClearPoint: () -> Unit,
  onClickUsePoint: () -> Unit,
  onClickPaymentType: (String) -> Unit,
  onChangeAgreeAll: (Boolean) -> Unit,
  onClickMorePrivacyThird: () -> Unit,
  onClickMoreRenbevan: () -> Unit,
  onClickMoreRenbevanComplexPolicy: () -> Unit,
  onClickMoreAccommodation: () -> Unit,
  onClickPurchase: () -> Unit,
) {
  // The scroll state is passed in rather than created here, so the same instance the caller
  // scrolls with drives this column.
  Column(
    modifier = modifier.verticalScroll(scrollState).fillMaxWidth()
  ) {
    // The itinerary section receives each product kind from the itinerary info as a separate
    // argument, together with the callbacks for that product's links.
    ItineraryInfoView(
      title = stringResource(StringKeys.itineraryInfoTitle),
      activity = payment.itineraryInfo.activity,
      accommodation = payment.itineraryInfo.accommodation,
      ota = payment.itineraryInfo.ota,
      weldaLorPtp = payment.itineraryInfo.weldaLorPtp,
      weldaLorPass = payment.itineraryInfo.weldaLorPass,
      renbevan = payment.itineraryInfo.renbevan,
      onClickActivityRefund = onClickActivityRefund,
      onClickActivityMimeRio = onClickActivityMimeRio,
      onClickAccommodationRefundPolicies = onClickAccommodationRefundPolicies,
      onClickOTAMimeRio = onClickOTAMimeRio,
      onClickWeldaLorPTPTicketInfo = onClickWeldaLorPTPTicketInfo,
      onClickWeldaLorPTPService = onClickWeldaLorPTPService,
    )

    HorizontalDivider(
      thickness = 10.dp,
      color = WaugTheme.colors.gray.gray200,
    )

    CouponAndPointView(
      couponAndPoint = payment.couponAndPoint,
      selectedCoupon = selectedCoupon,
      isOnlyPoint = isOnlyPoint,
      usedPointWithoutSymbol = usedPointWithoutSymbol,
      onClickClearCoupon = onClickClearCoupon,
      onClickAdaptCoupon = onClickAdaptCoupon,
      onClickClearPoint = onClickClearPoint,
      onClickUsePoint = onClickUsePoint,
    )

    // The payment type block, including its leading divider, is shown only when payment types are
    // present and the purchase info does not hide them. When it is skipped, nothing from it is
    // left behind.
    payment.paymentTypes?.let {
      if (!purchaseInfo.hidePaymentType) {
        HorizontalDivider(
          thickness = 10.dp,
          color = WaugTheme.colors.gray.gray200,
        )

        PaymentTypeView(
          // Reports the section's vertical position so the screen can scroll to it.
          modifier = Modifier.onGloballyPositioned { coordinates ->
            paymentTypeHeightPosition(coordinates.positionInRoot().y.toInt())
          },
          paymentTypes = payment.paymentTypes,
          usedPoint = usedPoint,
          onClick = onClickPaymentType,
        )
      }
    }

    HorizontalDivider(
      thickness = 10.dp,
      color = WaugTheme.colors.gray.gray200,
    )

    TermsView(
      // Reports the section's vertical position so the screen can scroll to it.
      modifier = Modifier.onGloballyPositioned { coordinates ->
        termsHeightPosition(coordinates.positionInRoot().y.toInt())
      },
      terms = payment.terms,
      onChangeAgreeAll = onChangeAgreeAll,
      onClickMorePrivacyThird = onClickMorePrivacyThird,
      onClickMoreRenbevan = onClickMoreRenbevan,
      onClickMoreRenbevanComplexPolicy = onClickMoreRenbevanComplexPolicy,
      onClickMoreAccommodation = onClickMoreAccommodation,
    )

    HorizontalDivider(
      thickness = 10.dp,
      color = WaugTheme.colors.gray.gray200,
    )

    // When there are no points to earn, only the view is skipped. The dividers on both sides are
    // still drawn, so they appear one after the other.
    payment.pointsToEarn?.let {
      PointsToEarnView(
        pointsToEarn = payment.pointsToEarn,
      )
    }

    HorizontalDivider(
      thickness = 10.dp,
      color = WaugTheme.colors.gray.gray200,
    )

    PaymentInfoView(
      paymentInfo = paymentInfo,
    )

    HorizontalDivider(
      thickness = 10.dp,
      color = WaugTheme.colors.gray.gray200,
    )

    // The purchase action is wired to the seller info section at the bottom of the column rather
    // than to a separate button here.
    SellerInfoView(
      sellerInfo = payment.sellerInfo,
      onPurchase = onClickPurchase,
    )
  }
}
