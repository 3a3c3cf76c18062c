package tracking

import analytics.AddedCalendarEvent
import analytics.AnalyticsLogger

/** Builds analytics events from screen values and sends them through [AnalyticsLogger]. */
object EventTracker {

    val addedCalendarEventMapper = AddedCalendarEventMapper()

    private val paymentTracker = PaymentTracker()

    /** The payment screen's events. */
    fun payment(): PaymentTracker = paymentTracker

    class PaymentTracker {
        /** The payment screen was opened for the order [orderNumber]. */
        fun onPaymentPageView(orderNumber: String) {
            AnalyticsLogger.get().track(ClickEventBase().apply {
                name = "page_view_payment"
                params = mapOf("order_number" to orderNumber)
            })
        }
    }

    class AddedCalendarEventMapper {
        /** Builds the added-calendar event for the product and screen, sends it and returns it. */
        fun mapToEvent(
            productType: AddedCalendarEvent.AddedCalendarProductType?,
            screenType: AddedCalendarEvent.AddedCalendarScreenType?
        ): AddedCalendarEvent = AddedCalendarEvent(productType, screenType).also {
            AnalyticsLogger.get().track(it)
        }
    }
}
