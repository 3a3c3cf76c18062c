/*
 * Opens the user's posts screen with a numeric "type" taken from the query and always reports the
 * link as Handled.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.reviews.lanlaVo.LanlaVoActivity
import deeplink.DeepLinkHandler

class LanlaVoDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {

    companion object {
        /**
         * 나의 게시물 : ?type=
         */

        fun LanlaVoDeepLink.openLanlaVo(
            data: Uri, context: Context,
        ): LandingResult {

            // A missing or non-integer type falls back to 0, so "?type=abc" and a link with no
            // query both open with type 0.
            val type = data.getQueryParameter("type")?.toIntOrNull() ?: 0

            // 나의 게시물
            LanlaVoActivity.start(context, type)

            return LandingResult.Handled
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { openLanlaVo(data, context) }
    }
}
