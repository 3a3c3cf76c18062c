/*
 * Adapts a plain callback into a FlowCollector, so every collected calendar intent is handed to
 * addCalendar and then logged as an added-calendar event.
 */
package booking.calendar3

import analytics.AddedCalendarEvent
import tracking.Analytics as SchemaRegistry
import booking.calendar.CalendarIntentViewData
import kotlinx.coroutines.flow.FlowCollector

internal class CalendarIntentEmitter(
    private val addCalendar: (CalendarIntentViewData) -> Unit
) : FlowCollector<CalendarIntentViewData> {
    override suspend fun emit(value: CalendarIntentViewData) {
        // The callback runs before the event is logged, so an exception here skips the log.
        addCalendar(value)
        SchemaRegistry.getAdapter().logAddedCalendar(
            AddedCalendarEvent.AddedCalendarProductType.RENBEVAN,
            AddedCalendarEvent.AddedCalendarScreenType.ORDERS
        )
    }
}
