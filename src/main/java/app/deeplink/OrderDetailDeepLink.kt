/*
 * Opens the reservation history detail screen from a link whose host decides which kind of id the
 * last path segment holds. Comparing the host with two string resources fills orderId or
 * activityHistoryId, and either may stay null. The screen gets both ids plus a voucher flag, and
 * the link is declined only when neither id was found.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.activity.orders.detail.OrderHistoryDetailByActivityActivity
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import app.di2.MessageStrings
import deeplink.DeepLinkHandler

class OrderDetailDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {

    companion object {
        /**
         * 예약 히스토리 상세 : /{id}
         */

        fun openOrderDetail(
            data: Uri,
            context: Context, deepLink: OrderDetailDeepLink,
        ): LandingResult {
            // Order 기준 주문 id
            var orderId: Long? = null
            if (data.host == context.getString(MessageStrings.ORDER_HOST)) {
                // Only a numeric segment is kept: toLong throws on anything else and runCatching
                // turns that into null, so "/abc" leaves the id unset.
                orderId = runCatching {
                    data.lastPathSegment?.toLong()
                }.getOrNull()
            }

            // Activity 기준 주문 id
            var activityHistoryId: Long? = null
            if (data.host == context.getString(MessageStrings.ORDER_HISTORY_HOST)) {
                activityHistoryId = runCatching {
                    data.lastPathSegment?.toLong()
                }.getOrNull()
            }

            // Android reads "false" or "0" as false and any other value as true; a missing
            // parameter gives false.
            val isOpenVoucher = data.getBooleanQueryParameter("is_open_voucher", false)

            // If the host matched neither resource or the segment was not a number, both ids stay
            // null and the link is declined.
            return if (orderId == null && activityHistoryId == null) {
                LandingResult.NotHandled
            } else {
                // 예약히스토리
                OrderHistoryDetailByActivityActivity.start(
                    context, orderId, activityHistoryId, isOpenVoucher,
                )
                LandingResult.Handled
            }
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { openOrderDetail(data, context, this) }
    }
}
