/*
 * Builds add-to-calendar intents for each leg of a point-to-point rail booking, keyed by booking
 * number, id and direction. requestShortUrl loads the booking detail, and BookingDetailCollector
 * fills the {{howToUse}} placeholder from the matching booking's ticketing option code. It then
 * calls prepareCalendarIntent with the updated data. That method checks emitCached, builds a short
 * share link in createShortUrlFlow, splices it into {{purchaseHistoryLink}} through
 * PurchaseLinkFlow, wraps the result with trackLoading and passes it to loadIntentData under the
 * key. fetchCalendarIntent reads results back with the identical key.
 */
package app.calendar

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.remote.WeldaLorRepository
import app.share.ShareLinkRepository
import booking.calendar.CalendarIntentViewData
import calendar.CalendarViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import result.ApiResult
import java.util.Locale
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import kr.co.belrato.core.model.response.ResponseDTO
import reservation.message.getTicketingHowToUse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * context is kept so BookingDetailCollector can pass it to getTicketingHowToUse when filling the
 * how-to-use text.
 */
@HiltViewModel
class WeldaLorCalendarIntentViewModel @Inject constructor(
    private val context: Context,
    private val weldaLorRepository: WeldaLorRepository,
    private val airBridgeRepository: ShareLinkRepository
) : CalendarViewModel() {

    fun prepareCalendarIntent(
        preCalendarIntentViewData: CalendarIntentViewData,
        bookingNumber: String,
        bookingId: Long,
        isOutBound: Boolean,
        isPreload: Boolean = false
    ) {
        // Direction is part of the key, so the two legs of one booking, e.g. "P9_3_true" and
        // "P9_3_false", are kept apart.
        val key = "${bookingNumber}_${bookingId}_${isOutBound}"

        // When emitCached returns true nothing further is built for this leg.
        if (emitCached(key, isPreload)) {
            return
        }

        // The short link depends only on number and id, so both legs of a booking send identical
        // share link requests.
        val shortUrlFlow = createShortUrlFlow(bookingId, bookingNumber)
        val flow = trackLoading(
            flow = PurchaseLinkFlow(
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

    /**
     * Launches in viewModelScope and returns at once; the share link itself is requested later,
     * when BookingDetailCollector calls prepareCalendarIntent.
     */
    fun requestShortUrl(
        preCalendarIntentViewData: CalendarIntentViewData,
        bookingNumber: String,
        bookingId: Long,
        isOutBound: Boolean
    ) {
        viewModelScope.launch {
            // Every ApiResult the repository emits goes to BookingDetailCollector, so each success
            // emission starts its own prepareCalendarIntent call.
            val flow = weldaLorRepository.loadBookingDetail(bookingNumber = bookingNumber)

            flow.collect(
                BookingDetailCollector(
                    calendarIntentViewData = preCalendarIntentViewData,
                    viewModel = this@WeldaLorCalendarIntentViewModel,
                    bookingNumber = bookingNumber,
                    bookingId = bookingId,
                    isOutBound = isOutBound
                )
            )
        }
    }

    fun createShortUrlFlow(
        bookingId: Long,
        bookingNumber: String
    ): Flow<String> {
        return flow {
            // Neither URL includes the direction, so the outbound and return legs share the same
            // deeplink and web URL.
            val deeplinkUrl = "waugapp://rail-europe/bookings/p2p/${bookingNumber}?bookingId=${bookingId}"
            val webUrl = "https://www.tripapp.example/${Locale.getDefault().language}/rail-europe/bookings/p2p/${bookingNumber}/bookingId/${bookingId}"
            val shortUrl =
                airBridgeRepository.createShareLink("add_calendar", deeplinkUrl, webUrl)
            emit(shortUrl.data.trackingLink.shortUrl)
        }
    }

    /**
     * Prepares the calendar intent of one leg for an add-to-calendar tap (not as a preload): the
     * return leg when [isReturnTrip], the outbound leg otherwise. The result arrives through
     * calendarEvents.
     */
    fun requestCalendarIntent(
        preCalendarIntentViewData: CalendarIntentViewData,
        bookingNumber: String,
        bookingId: Long,
        isReturnTrip: Boolean,
    ) = prepareCalendarIntent(preCalendarIntentViewData, bookingNumber, bookingId, isOutBound = !isReturnTrip)

    /**
     * isOutBound must match the value used when preparing, or the key differs and the prepared
     * entry is not found.
     */
    fun fetchCalendarIntent(
        bookingNumber: String,
        bookingId: Long,
        isOutBound: Boolean,
        onReceivedCalendarIntentViewData: (CalendarIntentViewData) -> Unit
    ) {
        val key = "${bookingNumber}_${bookingId}_${isOutBound}"
        receiveIntentData(
            cacheKey = key,
            onReceivedCalendarIntentViewData = onReceivedCalendarIntentViewData
        )
    }

    /**
     * Same wrapping as in the rental car view model: each short link becomes the finished
     * description downstream.
     */
    private class PurchaseLinkFlow(
        private val flow: Flow<String>,
        private val calendarIntentViewData: CalendarIntentViewData
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect(PurchaseLinkCollector(collector, calendarIntentViewData))
        }
    }

    private class PurchaseLinkCollector(
        private val collector: FlowCollector<String>,
        private val calendarIntentViewData: CalendarIntentViewData
    ) : FlowCollector<String> {
        /**
         * A null description emits an empty string, so the downstream collector still receives one
         * value per link.
         */
        override suspend fun emit(value: String) {
            val description = calendarIntentViewData.description?.replace(
                "{{purchaseHistoryLink}}", value
            ) ?: ""
            collector.emit(description)
        }
    }

    /**
     * Holds the view model to reach its context and its prepareCalendarIntent; the other fields
     * are carried unchanged into that call.
     */
    private class BookingDetailCollector(
        private val calendarIntentViewData: CalendarIntentViewData,
        private val viewModel: WeldaLorCalendarIntentViewModel,
        private val bookingNumber: String,
        private val bookingId: Long,
        private val isOutBound: Boolean
    ) : FlowCollector<ApiResult<ResponseDTO<List<WeldaLorPTPBookingDTO>>>> {
        override suspend fun emit(value: ApiResult<ResponseDTO<List<WeldaLorPTPBookingDTO>>>) {
            handleBookingResponse(value)
        }

        private suspend fun handleBookingResponse(bookingResponse: ApiResult<ResponseDTO<List<WeldaLorPTPBookingDTO>>>) {
            // Only Success2 is handled; any other result is dropped silently, so nothing is
            // prepared for this leg.
            if (bookingResponse is ApiResult.Success2) {
                // A null data list ends handling here, but an empty filter result continues:
                // firstOrNull then gives a null option code to getTicketingHowToUse. With several
                // matches only the first one's code is used.
                val bookingDTO =
                    bookingResponse.value.data?.filter { dto ->
                        dto.id == bookingId
                    } ?: return

                // A null description stays null, and PurchaseLinkCollector later turns it into an
                // empty string.
                val descriptionTicketingHowToReplaced = calendarIntentViewData.description?.let { descriptionNotReplaced ->
                        descriptionNotReplaced.replace(
                            oldValue = "{{howToUse}}",
                            newValue = getTicketingHowToUse(viewModel.context,
                                bookingDTO.firstOrNull()
                                    ?.bookingDetailInfo?.ticketingOptionCode
                            )
                        )
                }

                // copy changes only the description; every other field of the passed view data is
                // kept.
                val updateCalendarIntentViewData = calendarIntentViewData.copy(
                    description = descriptionTicketingHowToReplaced
                )

                // isPreload keeps its default false, and the direction given to requestShortUrl
                // selects the cache key.
                viewModel.prepareCalendarIntent(
                    preCalendarIntentViewData = updateCalendarIntentViewData,
                    bookingNumber = bookingNumber,
                    bookingId = bookingId,
                    isOutBound = isOutBound
                )
            }
        }
    }
}
