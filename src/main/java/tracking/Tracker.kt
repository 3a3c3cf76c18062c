package tracking

import analytics.AddCalendarClickEvent
import analytics.AddCalendarInPopupEvent
import analytics.AnalyticsLogger
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import kr.co.belrato.core.model.payments.orderSuccessPrice.OrderSuccessPriceDTO

/** The screens' entry to analytics: each group sends its events through [AnalyticsLogger]. */
object Tracker {

    val orderSuccess = OrderSuccess()

    val calendar = Calendar()

    val addCalendarInPopupEvent = AddCalendarInPopup()

    /** Screen analytics (see ScreenLogger.kt). */
    fun analytics(): ScreenAnalytics = ScreenAnalytics

    /** This tracker, under the name the older screens reach it by. */
    fun getInstance(): Tracker = this

    /** A tap on the item [label] of the group [category] (the home's overseas or domestic categories). */
    fun trackEvent(category: Tracking.TrackingCategory, label: String) =
        AnalyticsLogger.get().track(ClickEventBase().apply {
            name = "click_category"
            params = mapOf("category" to category.name, "label" to label)
        })

    class OrderSuccess {
        val purchase = Purchase()
        val multiRanks = MultiRanks()
    }

    /** The Firebase purchase event, with the given parameters (none when [params] is null). */
    class Purchase {
        fun send(context: Context, params: Bundle?) {
            FirebaseAnalytics.getInstance(context.applicationContext)
                .logEvent(FirebaseAnalytics.Event.PURCHASE, params)
        }
    }

    /** A tap on a product of the order-success ranking, with the order it follows. */
    class MultiRanks {
        fun send(price: OrderSuccessPriceDTO, activityId: Long, orderNumber: String?) {
            AnalyticsLogger.get().track(ClickEventBase().apply {
                name = "click_top20_in_order_success"
                params = mapOf(
                    "activity_id" to activityId.toDouble(),
                    "payment_method" to price.paymentMethodType,
                    "value" to price.realAmountPaidByUser,
                    *(orderNumber?.let { arrayOf("order_number" to it) } ?: emptyArray())
                )
            })
        }
    }

    class Calendar {
        fun logAddCalendar(
            productType: AddCalendarClickEvent.ProductType?,
            screenType: AddCalendarClickEvent.ScreenType?
        ) = AnalyticsLogger.get().track(AddCalendarClickEvent(productType, screenType))

        fun logAddCalendarInPopup(
            productType: AddCalendarInPopupEvent.AddCalendarInPopupProductType?,
            screenType: AddCalendarInPopupEvent.AddCalendarInPopupScreenType?
        ) = AnalyticsLogger.get().track(AddCalendarInPopupEvent(productType, screenType))
    }

    class AddCalendarInPopup {
        fun send(
            productType: AddCalendarInPopupEvent.AddCalendarInPopupProductType?,
            screenType: AddCalendarInPopupEvent.AddCalendarInPopupScreenType?
        ) = AnalyticsLogger.get().track(AddCalendarInPopupEvent(productType, screenType))
    }
}
