/*
 * Opens a web view on the address carried in the url query parameter, or reports NotHandled when
 * that parameter is absent.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import deeplink.DeepLinkHandler
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.webView.WebViewActivity

class WebUrlDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { handleWebUrl(this, context, data) }
    }

    companion object {
        private fun handleWebUrl(linkHandler: WebUrlDeepLinkHandler, context: Context, uri: Uri): LandingResult {
            // runCatching turns any exception from reading the query into null, which also ends in
            // NotHandled. Otherwise the value goes on exactly as getQueryParameter returns it.
            return runCatching { uri.getQueryParameter("url") }.getOrNull()
                ?.let {
                    WebViewActivity.startForUrl(context, it)
                    LandingResult.Handled
                } ?: LandingResult.NotHandled
        }
    }
}
