/*
 * Opens an event web view whose target is the link's last path segment, which is passed to the web
 * view screen unchanged.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.webView.WebViewActivity
import deeplink.DeepLinkHandler

class WebViewDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    companion object {
        /**
         * 웹뷰 화면 : /{link}
         */

        private fun handleWebView(
            data: Uri, context: Context,
        ): LandingResult {

            val pathSegment = data.lastPathSegment
            // A link with no path segments has no target, so it is declined without starting the
            // screen.
            pathSegment ?: return LandingResult.NotHandled


            // webViewActivity 로 연결
            WebViewActivity.startForEvent(context, pathSegment)
            return LandingResult.Handled
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { handleWebView(data, context) }
    }
}
