/*
 * Produces the description text for a booking's calendar entry by creating two short share links
 * and putting them into the description's placeholders. addToCalendar keys each request by booking
 * number and ID. Only when the inherited emitCached call returns false does it build the link
 * flow, wrap it in CalendarLinkFlow, pass it through trackLoading and hand it to loadIntentData
 * under that key. The callback overload of requestCalendarIntent passes the same key format to
 * receiveIntentData, so both places must build the key identically.
 */
package app.calendar

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import calendar.CalendarViewModel as BaseCalendarViewModel
import app.share.ShareLinkRepository
import booking.calendar.CalendarIntentViewData
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

@HiltViewModel
class CalendarViewModel @Inject constructor(
    private val airBridgeRepository: ShareLinkRepository,
) : BaseCalendarViewModel() {

    fun addToCalendar(
        preCalendarIntentViewData: CalendarIntentViewData,
        bookingNumber: String,
        bookingId: Long,
        accommodationId: Long,
        isPreload: Boolean = false
    ) {
        // The key joins number and ID with an underscore: booking number "B123" and ID 45 give
        // "B123_45".
        val cacheKey = "${bookingNumber}_$bookingId"
        if (!emitCached(cacheKey, isPreload)) {
            // buildCalendarFlow returns a cold flow, so no link is created here, only when
            // something collects it.
            val linkFlow = buildCalendarFlow(accommodationId, bookingId, bookingNumber)
            val trackingFlow = trackLoading(CalendarLinkFlow(linkFlow, preCalendarIntentViewData), isPreload)
            loadIntentData(trackingFlow, preCalendarIntentViewData, cacheKey)
        }
    }

    // Emits the short links for the booking page (first) and the accommodation page (second).
    fun buildCalendarFlow(
        accommodationId: Long,
        bookingId: Long,
        bookingNumber: String,
    ): Flow<Pair<String, String>> = flow {
        // The two link requests run one after the other inside the flow; if either throws, the
        // flow fails and no pair is emitted. The web URL path uses the default locale's language,
        // so "en" gives /en/member/accommodation/B123.
        val airBridgeLinkViewData1 = airBridgeRepository.createShareLink(
            campaign = "add_calendar",
            deeplink = "travelapp://travel.example/bookings/$bookingNumber?bookingId=$bookingId",
            webURL = "https://www.travel.example/${Locale.getDefault().language}/member/accommodation/$bookingNumber"
        )

        val airBridgeLinkViewData2 = airBridgeRepository.createShareLink(
            campaign = "add_calendar",
            deeplink = "travelapp://travel.example/detail/$accommodationId",
            webURL = "https://www.travel.example/${Locale.getDefault().language}/accommodations/$accommodationId"
        )

        // Emits exactly one pair per collection: the booking link first and the accommodation link
        // second.
        emit(
            Pair(
                airBridgeLinkViewData1.data.trackingLink.shortUrl,
                airBridgeLinkViewData2.data.trackingLink.shortUrl
            )
        )
    }

    /**
     * Loads the calendar intent of one accommodation booking for an add-to-calendar tap (not as a
     * preload); the result arrives through calendarEvents.
     */
    fun requestCalendarIntent(
        preCalendarIntentViewData: CalendarIntentViewData,
        bookingNumber: String,
        bookingId: Long,
        accommodationId: Long,
    ) = addToCalendar(preCalendarIntentViewData, bookingNumber, bookingId, accommodationId)

    /**
     * Calls only receiveIntentData with the bookingNumber_bookingId key that addToCalendar uses;
     * it neither creates links nor starts loading.
     */
    fun requestCalendarIntent(
        bookingNumber: String,
        bookingId: Long,
        onReceivedCalendarIntentViewData: (CalendarIntentViewData) -> Unit,
    ) {
        receiveIntentData("${bookingNumber}_$bookingId", onReceivedCalendarIntentViewData)
    }

    /**
     * Turns each link pair from upstream into the finished description string, doing by hand what
     * a map operator would do.
     */
    private class CalendarLinkFlow(
        private val upstream: Flow<Pair<String, String>>,
        private val intentViewData: CalendarIntentViewData,
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(CalendarLinkCollector(collector, intentViewData))
        }

        private class CalendarLinkCollector(
            private val collector: FlowCollector<String>,
            private val intentViewData: CalendarIntentViewData,
        ) : FlowCollector<Pair<String, String>> {
            /**
             * A null description yields an empty string rather than skipping the emit. Otherwise
             * every occurrence of {{purchaseHistoryLink}} becomes the booking link and every
             * occurrence of {{viewReservationProducts}} becomes the accommodation link.
             */
            override suspend fun emit(value: Pair<String, String>) {
                (intentViewData.description
                    ?.replace("{{purchaseHistoryLink}}", value.first)
                    ?.replace("{{viewReservationProducts}}", value.second)
                    ?: "")
                    .let { collector.emit(it) }
            }
        }
    }
}
