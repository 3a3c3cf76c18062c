/*
 * Opens a host detail screen from a link of the form /{id} with an optional goodsId query. The
 * host id comes from the last path segment and is required. goodsId defaults to -1 and is passed
 * on unchanged inside HostDetailArgs.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.activity.host.HostDetailActivity
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import deeplink.DeepLinkHandler
import hostdetail.HostDetailArgs

class HostDetailDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {

    companion object {
        /**
         * 호스트 상세 : /{id}?goodsId={goodsId}
         */
        private fun handleHostDetail(
            data: Uri, context: Context,
        ): LandingResult {

            val hostId = data.lastPathSegment?.toLongOrNull() ?: -1L
            // A missing or non-numeric goodsId becomes -1 instead of declining the link, so "/7"
            // alone gives HostDetailArgs(7, -1).
            val goodsId = data.getQueryParameter("goodsId")?.toLongOrNull() ?: -1L

            return if (hostId != -1L) {
                val hostArgs = HostDetailArgs(hostId, goodsId)
                HostDetailActivity.launcher.start(context, hostArgs)
                LandingResult.Handled
            } else {
                LandingResult.NotHandled
            }
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {

        registerHandler("^/(\\d+)$") { handleHostDetail(data, context) }
    }
}
