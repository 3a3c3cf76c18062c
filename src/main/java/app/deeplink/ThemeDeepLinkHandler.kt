/*
 * Opens a theme detail screen for the numeric id in the last path segment, or reports NotHandled
 * when that id is missing or not a number.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import deeplink.DeepLinkHandler
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.themes.ThemeDetailActivity

class ThemeDeepLinkHandler(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { handleThemeDetail(this, context, data) }
    }

    companion object {
        private fun handleThemeDetail(linkHandler: ThemeDeepLinkHandler, context: Context, uri: Uri): LandingResult {
            // A missing segment and a toLong failure both become -1, the value tested below. A
            // last segment of 42 gives 42, while abc gives -1.
            val themeId = runCatching { uri.lastPathSegment?.toLong() ?: -1L }.getOrDefault(-1L)

            return if (themeId != -1L) {
                ThemeDetailActivity.start(context, themeId)
                LandingResult.Handled
            } else {
                LandingResult.NotHandled
            }
        }
    }
}
