/*
 * Hosts a Compose payment screen for one order, identified by a string order number passed as an
 * intent extra. Callers launch it through the companion start; onCreate reads the extra, closes at
 * once when it is empty, and otherwise sets the content to a private wrapper that passes a set of
 * callbacks to renderPaymentScreen. Each callback comes from a factory method that returns a
 * lambda capturing the activity, and for some the order number. When invoked, a callback finishes
 * the activity, shows a toast, opens another screen, or logs purchase events to the Facebook
 * app-events logger.
 */
package kr.co.belrato.waug.payment.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import booking.BookingType
import com.facebook.appevents.AppEventsLogger
import kr.co.belrato.core.common.utils.getStringExtraOrDefault
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.waug.ota.railEurope.ptp.services.WeldaLorPTPServicesActivity
import kr.co.belrato.waug.ota.railEurope.ptp.ticketInfo.WeldaLorPTPTicketInfoActivity
import kr.co.belrato.waug.payment.accommodationRefundPolicy.AccommodationRefundPolicyActivity
import kr.co.belrato.waug.payment.activityRefundInfo.ActivityRefundInfoActivity
import kr.co.belrato.waug.payment.orderSelectCoupon.OrderSelectCouponActivity
import kr.co.belrato.waug.payment.orderSuccess.OrderSuccessActivity
import kr.co.belrato.waug.payment.payRequest.PayRequestActivity
import kr.co.belrato.waug.payment.paymentTerms.PaymentTermsActivity
import kr.co.belrato.waug.payment.mimeRio.MimeRioActivity
import accommodation.refund.RefundPolicyViewData
import screens.renderPaymentScreen
import androidx.activity.compose.setContent
import app.booking.util.toJson
import app.booking.util.toast
import kr.co.belrato.waug.bases.BaseActivity

class PaymentActivity : BaseActivity() {

    companion object {
        /**
         * Puts the order number under the "orderNumber" key, the same key onCreate reads back, so
         * the two must stay in step.
         */
        fun start(context: Context, orderNumber: String) {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra("orderNumber", orderNumber)
            // Overwrites the intent flags with none, so the screen opens with default launch
            // behaviour in the caller's task.
            intent.flags = 0
            context.startActivity(intent)
        }
    }

    /**
     * Holds only the order number and the owning activity, and turns them into the callbacks the
     * payment screen needs.
     */
    private class PaymentScreen(
        private val orderNumber: String,
        private val activity: PaymentActivity,
    ) {
        @Composable
        fun Content() {
            // remember keeps each lambda across recompositions, so renderPaymentScreen gets stable
            // instances. Only a change of activity, or of order number where it is a key, rebuilds
            // one. A remembered lambda keeps the first PaymentScreen instance it captured, which
            // is equivalent here because later instances hold the same activity and order number.
            renderPaymentScreen(
                orderNumber = orderNumber,
                onBack = remember(activity) { finishActivity() },
                onShowToast = remember(activity) { showToast() },
                onPaymentTerms = remember(activity) { openPaymentTerms() },
                onOrderSuccess = remember(activity, orderNumber) { openOrderSuccess() },
                onActivityRefundInfo = remember(activity) { openActivityRefundInfo() },
                onMimeRio = remember(activity, orderNumber) { openMimeRio() },
                onAccommodationRefundPolicy = remember(activity) { openAccommodationRefundPolicy() },
                onMimeRioByType = remember(activity, orderNumber) { openMimeRioByType() },
                onWeldaLorTicketInfo = remember(activity) { openWeldaLorTicketInfo() },
                onWeldaLorServices = remember(activity) { openWeldaLorServices() },
                onOrderSelectCoupon = remember(activity) { openOrderSelectCoupon() },
                onPayRequest = remember(activity) { openPayRequest() },
                onLogPurchase = remember(activity) { logPurchaseEvents() }
            )
        }

        /**
         * Finishing closes this screen and returns to whatever was below it in the back stack.
         */
        private fun finishActivity(): () -> Unit = {
            activity.finish()
        }

        private fun showToast(): (String) -> Unit = { message ->
            activity.toast(message)
        }

        private fun openPaymentTerms(): (String) -> Unit = { path ->
            PaymentTermsActivity.start(
                activity,
                "https://www.booking.example/" + Locale.getDefault().language + "/" + path
            )
        }

        /**
         * Uses the wrapper's own order number, so the success screen shows the same order that was
         * paid.
         */
        private fun openOrderSuccess(): () -> Unit = {
            OrderSuccessActivity.start(activity, orderNumber)
        }

        private fun openActivityRefundInfo(): (String) -> Unit = { refundInfo ->
            ActivityRefundInfoActivity.start(activity, refundInfo)
        }

        /**
         * The index from the screen is passed through unchanged, together with this order number.
         */
        private fun openMimeRio(): (Int) -> Unit = { index ->
            MimeRioActivity.start(activity, orderNumber, index)
        }

        private fun openAccommodationRefundPolicy(): (RefundPolicyViewData) -> Unit = { refundPolicies ->
            AccommodationRefundPolicyActivity.start(activity, refundPolicies)
        }

        /**
         * A variant of the previous callback that identifies the item by id and booking type
         * instead of by index.
         */
        private fun openMimeRioByType(): (Long, BookingType) -> Unit = { id, type ->
            MimeRioActivity.startWithType(activity, orderNumber, id, type)
        }

        /**
         * The booking number, leg id and leg code all come from the caller; none are taken from
         * this order.
         */
        private fun openWeldaLorTicketInfo(): (String, Long, String) -> Unit = { bookingNumber, legId, legCode ->
            WeldaLorPTPTicketInfoActivity.start(activity, bookingNumber, legId, legCode)
        }

        private fun openWeldaLorServices(): (String, List<String>) -> Unit = { vehicleName, services ->
            WeldaLorPTPServicesActivity.start(activity, vehicleName, services)
        }

        /**
         * The lambda's orderNumber parameter shadows the field, so the coupon screen gets whatever
         * number the caller passes. The caller also owns the launcher, so the coupon result
         * returns to it.
         */
        private fun openOrderSelectCoupon(): (ActivityResultLauncher<Intent>, String) -> Unit = { orderCouponLauncher, orderNumber ->
            OrderSelectCouponActivity.start(activity, orderCouponLauncher, orderNumber)
        }

        /**
         * The result of the payment request goes back through the caller's launcher, not through
         * this activity.
         */
        private fun openPayRequest(): (ActivityResultLauncher<Intent>, String) -> Unit = { payRequestLauncher, paymentUrl ->
            PayRequestActivity.start(activity, payRequestLauncher, paymentUrl)
        }

        // Logs a Facebook purchase event for every booked activity option, accommodation and rail booking.
        private fun logPurchaseEvents(): (OrderDetailDTO, String) -> Unit = { orderDetailData, _ ->
            val fallbackQuantity = 1

            orderDetailData.activity?.let { activityBooking ->
                val currency = activityBooking.orderGoods
                    .firstOrNull()
                    ?.currency
                    .orEmpty()
                // One currency, taken from the first goods, is used for every goods item's
                // options. Each option gets its own event, with its sales price as both value and
                // item price and quantity 1, so two goods with three and one options log four
                // events. The accommodation and rail loops below follow the same pattern but use
                // each booking's own currency and use the booking number as content id. The second
                // callback argument is ignored.
                activityBooking.orderGoods.forEach { goodsModel ->
                    goodsModel.orderOptions.forEach { option ->
                        AppEventsLogger.newLogger(activity).logPurchase(
                            BigDecimal.valueOf(option.goodsOptionSalesPrice),
                            Currency.getInstance(currency),
                            bundleOf(
                                "fb_content_id" to goodsModel.goodsId,
                                "fb_content" to mapOf(
                                    "id" to goodsModel.goodsId,
                                    "quantity" to fallbackQuantity,
                                    "item_price" to option.goodsOptionSalesPrice
                                ).toJson(),
                                "fb_content_type" to "product",
                                "fb_currency" to currency
                            )
                        )
                    }
                }
            }

            orderDetailData.waus.forEach { wau ->
                AppEventsLogger.newLogger(activity).logPurchase(
                    BigDecimal.valueOf(wau.salePrice),
                    Currency.getInstance(wau.saleCurrency),
                    bundleOf(
                        "fb_content_id" to wau.bookingNum,
                        "fb_content" to mapOf(
                            "id" to wau.accommodation.id,
                            "quantity" to fallbackQuantity,
                            "item_price" to wau.salePrice
                        ).toJson(),
                        "fb_content_type" to "product",
                        "fb_currency" to wau.saleCurrency
                    )
                )
            }

            orderDetailData.renbevan.forEach { rail ->
                AppEventsLogger.newLogger(activity).logPurchase(
                    BigDecimal.valueOf(rail.salePrice),
                    Currency.getInstance(rail.saleCurrency),
                    bundleOf(
                        "fb_content_id" to rail.bookingNum,
                        "fb_content" to mapOf(
                            "id" to rail.sellerBookingItemId,
                            "quantity" to fallbackQuantity,
                            "item_price" to rail.salePrice
                        ).toJson(),
                        "fb_content_type" to "product",
                        "fb_currency" to rail.saleCurrency
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra turns into an empty string, which the next line treats as having no
        // order.
        val orderNumber = intent.getStringExtraOrDefault("orderNumber", "")
        // Returning here stops setContent from running, so no screen is ever built without an
        // order number.
        if (orderNumber.isEmpty()) { finish(); return }

        setContent {
            // Builds a new wrapper on every composition of this block. The remembered callbacks
            // inside keep the first one's captures.
            PaymentScreen(orderNumber = orderNumber, activity = this).Content()
        }
    }
}
