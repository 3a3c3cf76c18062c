/*
 * Opens the My Page coupon screen without reading anything from the link, so any link routed here
 * is reported Handled.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.main.mypage.coupon.MyPageCouponActivity
import deeplink.DeepLinkHandler

class MyPageCouponDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {
    companion object {
        /**
         * 마이페이지 > 쿠폰
         */

        private fun openMyPageCoupon(
            context: Context,
        ): LandingResult {

            MyPageCouponActivity.start(context)

            return LandingResult.Handled
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {
        // The data argument is ignored, and only the context reaches the handler.
        registerHandler("") { openMyPageCoupon(context) }
    }
}
