/*
 * Opens a special page named by the last path segment, passing an uppercased sortKey and a cleaned
 * list of category ids. Without a last segment the link is NotHandled.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import deeplink.DeepLinkHandler
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.specials.main.SpecialMainActivity

class SpecialDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { handleSpecial(data, context, this) }
    }

    companion object {
        private fun handleSpecial(uri: Uri, context: Context, linkHandler: SpecialDeepLinkHandler): LandingResult {
            val lastPathSegment = uri.lastPathSegment
            // Uppercasing makes recommend and RECOMMEND arrive the same, and the value is null
            // when the parameter is absent.
            val sortKey = uri.getQueryParameter("sortKey")?.uppercase()
            // ids that fail to parse are skipped
            val categories = uri.getQueryParameter("categories")
                ?.split(",")
                ?.mapNotNull { id -> runCatching { id.trim().toLong() }.getOrNull() }
                ?.let { ArrayList(it) }

            return lastPathSegment?.let {
                // The ids are turned back into strings, so parsing only filters and normalizes
                // them: categories=3, x,07 gives the strings 3 and 7.
                SpecialMainActivity.start(context, lastPathSegment, sortKey, categories?.map { it.toString() })
                LandingResult.Handled
            } ?: LandingResult.NotHandled
        }
    }
}
