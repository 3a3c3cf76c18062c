/*
 * Opens the regional magazine screen for a link whose last path segment is a numeric id.
 * registerHandlers binds the single handler under an empty pattern. The handler reports NotHandled
 * when no id can be read.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.magazines.list.AreaMagazinesActivity
import deeplink.DeepLinkHandler

class AreaMagazinesDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {

    companion object {
        /**
         * 지역 매거진 화면 : /{id}
         */

        fun AreaMagazinesDeepLink.openAreaMagazines(
            data: Uri, context: Context,
        ): LandingResult {
            // A missing or non-numeric segment becomes -1, which the check below treats as absent;
            // "/42" yields id 42.
            val id = data.lastPathSegment?.toLongOrNull() ?: -1L

            return if (id != -1L) {
                // 지역 매거진 화면으로 연결
                AreaMagazinesActivity.start(context, id)
                LandingResult.Handled
            } else LandingResult.NotHandled
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { openAreaMagazines(data, context) }
    }
}
