/*
 * Starts the coupon download screen from a link's query string. The "codes" parameter is required,
 * while the three screen parameters are optional and passed on as possibly null values. The link
 * is reported Handled whenever codes is present, even when its value is empty.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.couponDownload.CouponDownloadActivity
import deeplink.DeepLinkHandler

class CouponDownloadDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {

    companion object {
        /**
         * 쿠폰 다운로드
         */

        private fun handleCouponDownload(
            data: Uri, context: Context,
        ): LandingResult {

            val codes = data.getQueryParameter("codes")
            // Without a codes parameter nothing is started and the caller gets NotHandled.
            codes ?: return LandingResult.NotHandled

            val screenType = data.getQueryParameter("screenType")
            val screenValue = data.getQueryParameter("screenValue")
            val screenName = data.getQueryParameter("screenName")

            CouponDownloadActivity.start(
                context, codes, screenType, screenValue, screenName,
            )

            return LandingResult.Handled
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {
        registerHandler("") { handleCouponDownload(data, context) }
    }
}
