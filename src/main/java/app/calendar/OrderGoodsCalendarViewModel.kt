/*
 * Builds the description text of an add-to-calendar intent for one order goods: two share links
 * are created, the voucher list is formatted, and placeholders in the description template are
 * replaced before the result goes to the base class under an "orderGoodsId_activityId" key.
 * preloadCalendarIntent first fetches the store record to fill in the location and voucher file
 * URLs, then calls loadCalendarIntent. The requestCalendarIntent overload that takes a callback
 * rebuilds the same key to receive that result, so the key format must stay identical in both
 * places.
 */
package app.calendar

import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.viewModelScope
import result.ApiResult
import app.network.error.InternalRepository
import app.res2.StringResources
import app.share.ShareLinkRepository
import booking.calendar.CalendarIntentViewData
import calendar.CalendarViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.Locale

@HiltViewModel
class OrderGoodsCalendarViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    private val airBridgeRepository: ShareLinkRepository,
) : CalendarViewModel() {

  /**
   * Emits one pair: first the short URL of the order goods link, then the short URL of the goods
   * link. The two createShareLink calls run one after the other and only when the flow is
   * collected. Both web URLs use the device's default language code.
   */
  fun createCalendarIntentFlow(
      orderGoodsId: Long,
      activityId: Long,
  ): Flow<Pair<String, String>> = flow {
    val orderGoodsLink =
        airBridgeRepository.createShareLink(
            "add_calendar",
            "waugapp://order-goods/${orderGoodsId}?is_open_voucher=false",
            "https://www.travelapp.example/${Locale.getDefault().language}/member/activity/${orderGoodsId}",
        )
    val goodsLink =
        airBridgeRepository.createShareLink(
            "add_calendar",
            "waugapp://goods/${activityId}",
            "https://www.travelapp.example/${Locale.getDefault().language}/goods/${activityId}",
        )
    emit(orderGoodsLink.data.trackingLink.shortUrl to goodsLink.data.trackingLink.shortUrl)
  }

  fun loadCalendarIntent(
      preCalendarIntentViewData: CalendarIntentViewData,
      orderGoodsId: Long,
      activityId: Long,
      voucherList: List<String>?,
      isPreload: Boolean = false,
  ) {
    val key = "${orderGoodsId}_$activityId"

    // When emitCached returns true for this key, no share links are created and no description is
    // built.
    if (emitCached(key, isPreload)) return

    createCalendarIntentFlow(orderGoodsId, activityId)
        .map { links ->
          // Every voucher but the last one ends with a line break
          val vouchers =
              voucherList?.mapIndexed { indexOf, it ->
                context.getString(StringResources.voucherLine, (it + "\n".takeIf { indexOf != voucherList.lastIndex }.orEmpty()))
              }
          (preCalendarIntentViewData.description ?: "")
              .replace("{{purchaseHistoryLink}}", links.first)
              .replace("{{viewReservationProducts}}", links.second)
              .replace("{{vouchers}}", vouchers?.joinToString("") ?: "")
        }
        .let { it.trackLoading(isPreload) }
        .loadIntentData(preCalendarIntentViewData, key)
  }

    /**
     * 백그라운드에 사전로드되어 있는 CalendarIntentViewData를 받을 때 사용합니다. 결과는 callback 파라미터로 반환합니다.
     */
    /** [loadingState] under the name the order detail screen reads it by. */
    val voucherLoaded get() = loadingState

    fun requestCalendarIntent(orderGoodsId: Long, activityId: Long, callback: (CalendarIntentViewData) -> Unit) {
        // This must match the key format in loadCalendarIntent, or the callback will look under a
        // key that no load used.
        val key = "${orderGoodsId}_$activityId"

        receiveIntentData(key, callback)
    }

    /**
     * Loads the calendar intent of one order goods for an add-to-calendar tap, with the goods'
     * address and vouchers; the result arrives through calendarEvents. The reservation cards hand
     * the activity id over as text.
     */
    fun requestCalendarIntent(preCalendarIntentViewData: CalendarIntentViewData, orderGoodsId: Long, activityId: String) =
        preloadCalendarIntent(preCalendarIntentViewData, orderGoodsId, activityId.toLong())

  fun preloadCalendarIntent(
      preCalendarIntentViewData: CalendarIntentViewData,
      orderGoodsId: Long,
      activityId: Long,
  ) {
    viewModelScope.launch {
      // Only successful results with non-null data start a load; other results and null data are
      // skipped silently. Each successful emission from the fetch flow starts its own
      // loadCalendarIntent call.
      internalRepository.fetchStoreById(orderGoodsId).collect { result ->
        if (result is ApiResult.Success) {
            val data = result.value.data ?: return@collect
            loadCalendarIntent(
                preCalendarIntentViewData.copy(
                    location = data.goods.address,
                ),
                orderGoodsId,
                activityId,
                data.vouchers.map { it.fileUrl },
            )
        }
      }
    }
  }
}
