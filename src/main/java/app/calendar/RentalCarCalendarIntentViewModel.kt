/*
 * Builds an add-to-calendar intent for one rental car booking whose description carries a short
 * share link. prepareCalendarIntent first asks the inherited emitCached about the booking's key.
 * If emitCached does not handle the key, it chains createShortUrlFlow, which requests a short link
 * for a deeplink and a localized web URL, through RentalCarPurchaseLinkFlow, which puts that link
 * into the description placeholder. The chain is wrapped by trackLoading and handed to
 * loadIntentData under the same key. fetchCalendarIntent rebuilds that key to read the result back
 * through receiveIntentData.
 */
package app.calendar

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import app.share.ShareLinkRepository
import booking.calendar.CalendarIntentViewData
import calendar.CalendarViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale

@HiltViewModel
class RentalCarCalendarIntentViewModel @Inject constructor(
    private val airBridgeRepository: ShareLinkRepository,
) : CalendarViewModel() {

    /** [loadingState] and [events] under the names the rental car voucher list collects them by. */
    val progressBarState: StateFlow<Boolean> get() = loadingState
    val calendarIntentEvent: SharedFlow<CalendarIntentViewData> get() = events

    fun prepareCalendarIntent(
        preCalendarIntentViewData: CalendarIntentViewData,
        bookingNumber: String,
        bookingId: Long,
        isPreload: Boolean = false
    ) {
        // The key joins number and id with an underscore, e.g. number "R100" and id 7 give
        // "R100_7"; fetchCalendarIntent builds the identical string to find this entry.
        val key = "${bookingNumber}_${bookingId}"
        // When emitCached returns true the method stops here, so no share link is requested for
        // this key.
        if (emitCached(key, isPreload)) {
            return
        }

        // The flow is cold: the share link request runs only when the flow given to loadIntentData
        // is collected.
        val shortUrlFlow = createShortUrlFlow(bookingId, bookingNumber)
        val flow = trackLoading(
            flow = RentalCarPurchaseLinkFlow(
                flow = shortUrlFlow,
                calendarIntentViewData = preCalendarIntentViewData
            ),
            isPreload = isPreload
        )

        loadIntentData(
            flow = flow,
            calendarIntentViewData = preCalendarIntentViewData,
            cacheKey = key
        )
    }

    fun createShortUrlFlow(
        bookingId: Long,
        bookingNumber: String
    ): Flow<String> {
        return flow {
            // The web URL's path segment uses the default locale's language, e.g. "en", read when
            // the flow runs rather than when it is built.
            val deeplinkUrl = "waugapp://rental-car/bookings/${bookingNumber}?bookingId=${bookingId}"
            val webUrl =
                "https://www.tripapp.example/${Locale.getDefault().language}/member/rentalCar/${bookingNumber}"

            val shortUrl =
                airBridgeRepository.createShareLink("add_calendar", deeplinkUrl, webUrl)
            emit(shortUrl.data.trackingLink.shortUrl)
        }
    }

    /**
     * Prepares the calendar intent of one booking for an add-to-calendar tap (not as a preload);
     * the result arrives through calendarEvents.
     */
    fun requestCalendarIntent(preCalendarIntentViewData: CalendarIntentViewData, bookingNumber: String, bookingId: Long) =
        prepareCalendarIntent(preCalendarIntentViewData, bookingNumber, bookingId)

    fun fetchCalendarIntent(
        bookingNumber: String,
        bookingId: Long,
        onReceivedCalendarIntentViewData: (CalendarIntentViewData) -> Unit
    ) {
        val key = "${bookingNumber}_${bookingId}"
        receiveIntentData(
            cacheKey = key,
            onReceivedCalendarIntentViewData = onReceivedCalendarIntentViewData
        )
    }

    /**
     * Wraps the short URL flow so each emitted link becomes the finished description before it
     * reaches the downstream collector.
     */
    private class RentalCarPurchaseLinkFlow(
        private val flow: Flow<String>,
        private val calendarIntentViewData: CalendarIntentViewData
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect(RentalCarPurchaseLinkCollector(collector, calendarIntentViewData))
        }
    }

    private class RentalCarPurchaseLinkCollector(
        private val collector: FlowCollector<String>,
        private val calendarIntentViewData: CalendarIntentViewData
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Every placeholder occurrence is replaced by the link, e.g. "Bill:
            // {{purchaseHistoryLink}}" with "abc" gives "Bill: abc"; a null description emits an
            // empty string instead of skipping the emission.
            val description = calendarIntentViewData.description?.replace(
                "{{purchaseHistoryLink}}", value
            ) ?: ""

            collector.emit(description)
        }
    }
}
