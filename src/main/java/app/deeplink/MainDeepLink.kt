/*
 * Routes a main-screen link by its last path segment. "area" opens the destination picker, and
 * every other value opens the main screen on a tab chosen from a fixed mapping. Every path returns
 * Handled, so this handler never declines a link.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.destination.DestinationActivity
import app.navigation3.TabItem
import deeplink.DeepLinkHandler

class MainDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {

    companion object {
        /**
         * 메인 모든 화면 처리 : /{tab}
         */

        private fun openMain(
            data: Uri, context: Context,
        ): LandingResult {

            // The last segment alone picks the screen. "/voucher" selects MyTripTab, while an
            // unknown or missing segment such as "/unknown" falls to HomeTab.
            val path = data.lastPathSegment

            if (path == "area") {
                // 지역선택 화면
                DestinationActivity.start(context)
            } else {
                // 탭 화면
                val tab = when (path) {
                    "home" -> TabItem.HomeTab
                    "collections" -> TabItem.CollectionTab
                    "magazines" -> TabItem.MagazineTab
                    "voucher" -> TabItem.MyTripTab
                    "mypage" -> TabItem.MyPageTab
                    else -> TabItem.HomeTab
                }

                MainActivity.navigator.start(context, tab)
            }

            return LandingResult.Handled
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { openMain(data, context) }
    }
}
