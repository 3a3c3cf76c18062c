/*
 * Builds the description of an add-to-calendar intent for one booking. Two share links are created
 * from the booking number and id, and they replace the {{voucherLink}} and {{purchaseHistoryLink}}
 * placeholders in the description template. The result goes to the base class under a
 * "bookingNumber_bookingId" key. requestRenbevanCalendarIntent rebuilds that key to hand the
 * result to a callback, while requestCalendarIntent loads it without the preload flag.
 */
package app.calendar

import app.share.ShareLinkRepository
import booking.calendar.CalendarIntentViewData
import calendar.CalendarViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.util.Locale

@HiltViewModel
class RenbevanCalendarViewModel @Inject constructor(
    private val airBridgeRepository: ShareLinkRepository,
) : CalendarViewModel() {

  fun loadRenbevanCalendarIntent(
      preCalendarIntentViewData: CalendarIntentViewData,
      bookingNumber: String,
      bookingId: Long,
      isPreload: Boolean = false,
  ) {
    // requestRenbevanCalendarIntent must build the same "bookingNumber_bookingId" key to receive
    // this result.
    val key = "${bookingNumber}_$bookingId"
    // A true result from emitCached ends the call before any share link is requested.
    if (emitCached(key, isPreload)) return
    createRenbevanCalendarIntentFlow(bookingId, bookingNumber)
        .map {
          (preCalendarIntentViewData.description ?: "")
              .replace("{{voucherLink}}", it.first)
              .replace("{{purchaseHistoryLink}}", it.second)
        }
        .let { it.trackLoading(isPreload) }
        .loadIntentData(preCalendarIntentViewData, key)
  }

    /**
     * 백그라운드에 사전로드되어 있는 CalendarIntentViewData를 받을 때 사용합니다. 결과는 callback 파라미터로 반환합니다.
     */
    fun requestRenbevanCalendarIntent(bookingNumber: String, bookingId: Long, callback: (CalendarIntentViewData) -> Unit) {
        val key = "${bookingNumber}_$bookingId"

        receiveIntentData(key, callback)
    }

    /**
     * Loads the calendar intent of one booking for an add-to-calendar tap (not as a preload); the
     * result arrives through calendarEvents.
     */
    fun requestCalendarIntent(preCalendarIntentViewData: CalendarIntentViewData, bookingNumber: String, bookingId: Long) =
        loadRenbevanCalendarIntent(preCalendarIntentViewData, bookingNumber, bookingId)

  /**
   * This takes its parameters as (bookingId, bookingNumber), the reverse of
   * loadRenbevanCalendarIntent's order. The emitted pair's order decides which placeholder gets
   * which link.
   */
  fun createRenbevanCalendarIntentFlow(
      bookingId: Long,
      bookingNumber: String,
  ): Flow<Pair<String, String>> = flow {
    val voucherLink =
        airBridgeRepository.createShareLink(
            "add_calendar",
            "waugapp://renbevan/voucher?bookingNumber=${bookingNumber}&bookingId=${bookingId}",
            "https://www.travelapp.example/${Locale.getDefault().language}/member/renbevan/${bookingNumber}?id=${bookingId}",
        )
    // The web fallback URL is the same as the voucher link's; only the app link path differs.
    val bookingLink =
        airBridgeRepository.createShareLink(
            "add_calendar",
            "waugapp://renbevan/bookings/${bookingNumber}?bookingId=${bookingId}",
            "https://www.travelapp.example/${Locale.getDefault().language}/member/renbevan/${bookingNumber}?id=${bookingId}",
        )

    emit(voucherLink.data.trackingLink.shortUrl to bookingLink.data.trackingLink.shortUrl)
  }
}
