/*
 * Opens the magazine detail screen for a numeric id in the last path segment, passing true as the
 * third argument, and reports NotHandled when no id can be read.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.magazines.detail.MagazineDetailActivity
import deeplink.DeepLinkHandler

class MagazineDetailDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {

    companion object {
        /**
         * 매거진 상세 : /{id}
         */

        fun MagazineDetailDeepLink.openMagazineDetail(
            data: Uri, context: Context,
        ): LandingResult {
            // A non-numeric or missing segment gives -1, the value the check below rejects; "/15"
            // opens magazine 15.
            val id = data.lastPathSegment?.toLongOrNull() ?: -1L

            return if (id != -1L) {
                // 매거진 상세 화면으로 연결
                MagazineDetailActivity.launcher.startMagazineDetail(context, id, true)
                LandingResult.Handled
            } else LandingResult.NotHandled
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { openMagazineDetail(data, context) }
    }
}
