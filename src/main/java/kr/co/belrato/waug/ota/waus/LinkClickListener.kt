/*
 * Routes links parsed by LinkUtil: coupon codes open the coupon download screen, and any URL left
 * unhandled opens in WebViewActivity.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.webview.WebViewActivity

class LinkClickListener(private val activity: WausAccommodationDetailActivity) : LinkUtil.UriLinkCallback() {
    override fun onCouponCode(code: String) {
        CouponDownloadActivity.start(activity, code)
    }

    override fun onUnhandledUrl(url: String) {
        WebViewActivity.startActivity(activity, url)
    }
}
