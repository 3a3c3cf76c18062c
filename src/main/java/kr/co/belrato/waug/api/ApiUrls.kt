/*
 * Builds the pre-rewrite API's URLs from the app's base-URL setting. Every getter is @JvmStatic,
 * so Java code can call it as ApiUrls.getX().
 */
package kr.co.belrato.waug.api

import kr.co.belrato.core.network.di.ApiEndpoint

/** The pre-rewrite API's URLs, on the app's base-URL setting. */
object ApiUrls {
    /**
     * Joins base URL, "legacy/" and path with no separator check; a base of "B/" gives
     * "B/legacy/goods/list". baseUrl is read on every call rather than stored.
     */
    private fun url(path: String) = ApiEndpoint.baseUrl + "legacy/" + path

    /**
     * The web path is the only one ending in a slash.
     */
    @JvmStatic fun getWebUrl() = url("web/")
    @JvmStatic fun getThemeUrl() = url("theme")
    @JvmStatic fun getThemeGoodsUrl() = url("theme/goods")
    @JvmStatic fun getMagazineAreaUrl() = url("magazine/area")
    @JvmStatic fun getMagazineListUrl() = url("magazine/list")
    @JvmStatic fun getMypageUrl() = url("mypage")
    @JvmStatic fun getEventListUrl() = url("events")
    @JvmStatic fun getGoodsInfoUrl() = url("goods/info")
    @JvmStatic fun getGoodsListUrl() = url("goods/list")
    @JvmStatic fun getGoodsReviewListUrl() = url("goods/reviews")
    @JvmStatic fun getGoodsReviewWriteUrl() = url("goods/review")
    @JvmStatic fun getWishlistUrl() = url("wishlist")
    @JvmStatic fun getGoodsQnaUrl() = url("goods/qna")
    @JvmStatic fun getDeviceRegistrationUrl() = url("device")
    /**
     * All six payment URLs share the "pay/" prefix, one path per payment method.
     */
    @JvmStatic fun getCreditPaymentUrl() = url("pay/credit")
    @JvmStatic fun getEdiPayUrl() = url("pay/edi")
    @JvmStatic fun getRebillPayUrl() = url("pay/rebill")
    @JvmStatic fun getTeleditUrl() = url("pay/teledit")
    @JvmStatic fun getVAccountUrl() = url("pay/vaccount")
    @JvmStatic fun getPayPalUrl() = url("pay/paypal")
}
