/*
 * Opens the reservation history list, ignoring the link's path and query and always reporting the
 * link as Handled, so this handler never declines anything routed to it.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.activity.orders.list.OrderHistoryByActivityActivity
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import deeplink.DeepLinkHandler

class OrderListDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {

    companion object {
        /**
         * 예약 히스토리
         */

        private fun openOrderList(
            context: Context,
        ): LandingResult {

            // 예약 히스토리 화면
            OrderHistoryByActivityActivity.start(context)

            return LandingResult.Handled
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {
        // Only the context reaches the handler; the link data is not read.
        registerHandler("") { openOrderList(context) }
    }
}
