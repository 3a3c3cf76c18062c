/*
 * Forwards a product type and screen type pair to the shared AnalyticsLogger, each method taking
 * its own event's enums.
 */
package app.analytics.events

import analytics.AddCalendarInPopupEvent
import analytics.AddedCalendarEvent
import analytics.AnalyticsLogger

class ProductScreenEvents {
    fun logProductScreen(
        productType: AddCalendarInPopupEvent.AddCalendarInPopupProductType,
        screenType: AddCalendarInPopupEvent.AddCalendarInPopupScreenType
    ) {
        // The pair is passed unchanged to trackSearchResultFilter; logMagazineProductScreen does
        // the same with trackFilterApplied.
        AnalyticsLogger.instance().trackSearchResultFilter(productType, screenType)
    }

    fun logMagazineProductScreen(
        productType: AddedCalendarEvent.AddedCalendarProductType,
        screenType: AddedCalendarEvent.AddedCalendarScreenType
    ) {
        AnalyticsLogger.instance().trackFilterApplied(productType, screenType)
    }
}
