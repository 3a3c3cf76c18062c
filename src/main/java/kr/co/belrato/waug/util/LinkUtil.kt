/*
 * Turns web links on the service's desktop and mobile hosts into in-app scheme URIs and opens
 * them, and passes the app's own scheme links through unchanged. The routing overload of
 * handleUriLink reads the scheme and path names from string resources, checks the host, and picks
 * the first matching path segment in a fixed order. It then builds the app URI and hands it to
 * handleUriString, which calls the caller's urlHandler or falls back to context.openUrl. Login
 * links, coupon links and unmatched links go to an optional UriLinkCallback instead, and unmatched
 * links make the routing method return false. The object keeps no state between calls.
 */
package kr.co.belrato.waug.util

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.annotation.StringRes
import java.nio.charset.StandardCharsets
import java.util.Locale
import app.booking.util.openUrl
import app.res2.StringResources

/**
 * Stateless helper: every method works only from its arguments and the context's string resources.
 */
object LinkUtil {
    /**
     * 특정 이벤트를 처리할 수 있도록 인터페이스 기능 제공
     */
    open class UriLinkCallback {
        /** 로그인 필요 이벤트 처리 */
        open fun onLoginRequired() {
            // do nothing
        }

        /** 쿠폰 다운로드 이벤트 처리 */
        open fun onCouponCode(code: String) {
            throw NullPointerException()
        }

        /** 알수 없는 URL 이벤트 대응 */
        open fun onUnhandledUrl(url: String) {
            // do nothing
        }
    }

    /** Told which link was tapped, once a link is handed to [handleUriLink]. */
    interface IOnLinkClickListener {
        /**
         * The overload that takes this listener always passes a freshly built model, so a null
         * only comes from other callers.
         */
        fun onClicked(model: DeepLinkModel?)
    }

    /** Hands the tapped link to [listener], which decides how to open it. */
    fun handleUriLink(context: Context, uri: Uri, listener: IOnLinkClickListener) {
        // Unlike the callback overload, this one does no host or path matching and returns
        // nothing; deciding how to open the link is left entirely to the listener.
        listener.onClicked(DeepLinkModel(uri))
    }

    /**
     * 서비스 도메인인지 확인
     * @param uri parse된 uri
     * @return 서비스 도메인 여부
     */
    fun isWaugHost(uri: Uri): Boolean {
        return isDeskTopWaugHost(uri) || isMobileWaugHost(uri)
    }

    /**
     * 앱 내부 Uri Link 사용 처리 함수
     *
     * @param context 이 intent를 실행할 context
     * @param uri string이 parse된 uri
     * @param callback 현재 화면에 필요한 이벤트 처리할 callback
     * @return 내부 링크 처리 여부
     */
    fun handleUriLink(context: Context, uri: Uri, callback: UriLinkCallback? = null, urlHandler: ((String) -> Unit)? = null): Boolean {
        // Every resource string is read on each call, even the ones the chosen branch never uses;
        // the two schemes also decide which non-web links pass through unchanged further down.
        val strWaugAppScheme = getResourceString(context, StringResources.appScheme)
        val strWaugAppSchemeAlternative = getResourceString(context, StringResources.alternativeAppScheme)

        val strGoodHost = getResourceString(context, StringResources.areaPath)
        val strGoodDetailPath = getResourceString(context, StringResources.goodPath)
        val strThemeHost = getResourceString(context, StringResources.themePath)
        val strThemeDetailPath = getResourceString(context, StringResources.eventBannerPath)
        val strEventHost = getResourceString(context, StringResources.eventPath)
        val strEventDetailPath = getResourceString(context, StringResources.magazinePath)
        val strNoticePath = getResourceString(context, StringResources.noticePath)
        val strWishlistPath = getResourceString(context, StringResources.memberPath)
        val strVoucherPath = getResourceString(context, StringResources.commentsPath)
        val strCartPath = getResourceString(context, StringResources.cartPath)
        val strProfilePath = getResourceString(context, StringResources.profilePath)
        val strOrderPath = getResourceString(context, StringResources.ordersPath)
        val strCouponPath = getResourceString(context, StringResources.couponsPath)
        val strPointPath = getResourceString(context, StringResources.pointsPath)
        val strSpotPath = getResourceString(context, StringResources.spotPath)
        val strBookingConfirm = getResourceString(context, StringResources.bookingDetailPath)
        val strLoginPath = getResourceString(context, StringResources.loginPath)
        val strSearchPath = getResourceString(context, StringResources.searchPath)

        if (isWaugHost(uri)) {
            // The first matching branch wins, so order matters: resource-named segments are tried
            // before the literal legacy names such as "good" or "area", and "my" is tried before
            // the top-level coupon_download.html branch.
            when {
                isContainedSegment(uri, strGoodDetailPath) -> {
                    // The branch only runs when the path has at least one segment, so
                    // lastPathSegment is non-null here and becomes the id in the app URI.
                    handleUriString(urlHandler, context, "${strWaugAppScheme}://${strGoodDetailPath}/${uri.lastPathSegment}")
                }
                isContainedSegment(uri, strGoodHost) -> {
                    val tempUriBuilder = Uri.parse("${strWaugAppScheme}://${strGoodHost}/${uri.lastPathSegment}").buildUpon()

                    // 딥링크 메타 기반 카테고리와 소팅 정보 이전
                    val category = uri.getQueryParameter("cat") ?: ""
                    val sort = uri.getQueryParameter("sortKey") ?: ""

                    // An absent or empty cat or sortKey adds nothing, so the plain id URI is
                    // produced.
                    if (category.isNotEmpty()) {
                        tempUriBuilder.appendPath("categories")
                        tempUriBuilder.appendPath(category)
                    }
                    if (sort.isNotEmpty()) {
                        tempUriBuilder.appendQueryParameter("sortKey", sort)
                    }

                    handleUriString(urlHandler, context, tempUriBuilder.build().toString())
                }
                isContainedSegment(uri, strThemeHost) -> {
                    handleUriString(urlHandler, context, "${strWaugAppScheme}://${strThemeHost}/${uri.lastPathSegment}")
                }
                isContainedSegment(uri, strEventHost) -> {
                    handleUriString(urlHandler, context, "${strWaugAppScheme}://${strEventHost}/${uri.lastPathSegment}")
                }
                isContainedSegment(uri, strNoticePath) -> {
                    handleUriString(urlHandler, context, "${strWaugAppScheme}://$strNoticePath")
                }
                // Member sub-pages are matched by literal segment names, and the first match wins;
                // any other member page is reported as unhandled and returns false.
                isContainedSegment(uri, "member") -> {
                    when {
                        isContainedSegment(uri, "wishlist") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://${strWishlistPath}/wishlist")
                        }
                        isContainedSegment(uri, "vouchers") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://${strWishlistPath}/voucher")
                        }
                        isContainedSegment(uri, "comments") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://$strVoucherPath")
                        }
                        isContainedSegment(uri, "cart") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://$strCartPath")
                        }
                        isContainedSegment(uri, "profile") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://$strProfilePath")
                        }
                        isContainedSegment(uri, "orders") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://$strOrderPath")
                        }
                        isContainedSegment(uri, "coupons") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://$strCouponPath")
                        }
                        isContainedSegment(uri, "points") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://$strPointPath")
                        }
                        else -> {
                            callback?.onUnhandledUrl(uri.toString())
                            return false
                        }
                    }
                }
                isContainedSegment(uri, strSpotPath) -> {
                    // Spot codes come from the last segment; unlike the area branch, cat stays a
                    // query parameter instead of becoming a path.
                    val spotCode = uri.lastPathSegment

                    // 딥링크 메타 기반 카테고리와 소팅 정보 이전
                    val category = uri.getQueryParameter("cat") ?: ""
                    val sort = uri.getQueryParameter("sortKey") ?: ""

                    val spotPath = Uri.Builder()
                        .scheme(strWaugAppScheme)
                        .authority(strSpotPath)
                        .appendPath(spotCode)

                    if (category.isNotEmpty()) {
                        spotPath.appendQueryParameter("cat", category)
                    }
                    if (sort.isNotEmpty()) {
                        spotPath.appendQueryParameter("sortKey", sort)
                    }

                    handleUriString(urlHandler, context, spotPath.build().toString())
                }
                isContainedSegment(uri, strSearchPath) -> {
                    val tempUriBuilder = Uri.Builder().scheme(strWaugAppScheme).authority(strSearchPath)

                    // Every segment equal to the search name is checked, so a path that repeats it
                    // can append to the builder more than once.
                    for ((index, path) in uri.pathSegments.withIndex()) {
                        if (path == strSearchPath) {
                            // 마지막 path 인 경우
                            if (index == uri.pathSegments.size - 1) {
                                val type = uri.getQueryParameter("type") // search type
                                val code = uri.getQueryParameter("code") // search 값
                                val checkInDate = uri.getQueryParameter("checkInDate") // 날짜 체크( string 단 )
                                val checkOutDate = uri.getQueryParameter("checkOutDate") // 날짜 체크( string 단 )
                                val sortType = uri.getQueryParameter("sortType") // 정렬 타입

                                // type, code 는 필수로 입력되어야 함. 나머지는 optional 임.
                                if (!type.isNullOrEmpty() && !code.isNullOrEmpty()) {
                                    tempUriBuilder.appendQueryParameter("type", type)
                                    tempUriBuilder.appendQueryParameter("code", code)
                                    if (checkInDate != null) {
                                        tempUriBuilder.appendQueryParameter("checkInDate", checkInDate)
                                    }
                                    if (checkOutDate != null) {
                                        tempUriBuilder.appendQueryParameter("checkOutDate", checkOutDate)
                                    }
                                    if (sortType != null) {
                                        tempUriBuilder.appendQueryParameter("sortType", sortType)
                                    }
                                }
                            }
                            // 마지막 바로 앞 path 인 경우
                            else if (uri.pathSegments.size - 1 - index == 1) {
                                // This is read only here because only this path shape needs it.
                                val indexThemeCodePath = getResourceString(context, StringResources.indexThemeCodePath)
                                if (uri.lastPathSegment == indexThemeCodePath) {
                                    tempUriBuilder.appendPath(indexThemeCodePath)
                                } else {
                                    val code = uri.lastPathSegment
                                    val checkInDate = uri.getQueryParameter("checkInDate") // 날짜 체크( string 단 )
                                    val checkOutDate = uri.getQueryParameter("checkOutDate") // 날짜 체크( string 단 )

                                    // 코드가 있는 경우에만 반영
                                    if (!code.isNullOrEmpty()) {
                                        tempUriBuilder.appendPath(code)
                                        if (checkInDate != null) {
                                            tempUriBuilder.appendQueryParameter("checkInDate", checkInDate)
                                        }
                                        if (checkOutDate != null) {
                                            tempUriBuilder.appendQueryParameter("checkOutDate", checkOutDate)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    handleUriString(urlHandler, context, tempUriBuilder.build().toString())
                }
                isContainedSegment(uri, "good") -> {
                    // The legacy branches below map old numeric query ids onto the new routes; a
                    // missing id formats as an empty string, leaving a URI that ends with "/".
                    onConvertWaugUrlByOldUri(uri, urlHandler, context, "idx", "${strWaugAppScheme}://${strGoodDetailPath}/%s")
                }
                isContainedSegment(uri, "area") -> {
                    // If the legacy link has no idx, the helper opens nothing, yet this method
                    // still returns true.
                    onConvertWaugUrlByOldAreaUri(uri, strWaugAppScheme, strGoodHost, urlHandler, context, false)
                }
                isContainedSegment(uri, "theme") -> {
                    onConvertWaugUrlByOldUri(uri, urlHandler, context, "theme_idx", "${strWaugAppScheme}://${strThemeHost}/%s")
                }
                isContainedSegment(uri, "magazine") -> {
                    onConvertWaugUrlByOldUri(uri, urlHandler, context, "idx", "${strWaugAppScheme}://${strEventDetailPath}/%s")
                }
                isContainedSegment(uri, "event") -> {
                    // Legacy event links go to the alternative scheme with the id in a banner_idx
                    // query, not in the path.
                    onConvertWaugUrlByOldUri(uri, urlHandler, context, "idx", "${strWaugAppSchemeAlternative}://${strThemeDetailPath}?banner_idx=%s")
                }
                isContainedSegment(uri, "my") -> {
                    when {
                        isContainedSegment(uri, "cart.html") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://$strCartPath")
                        }
                        isContainedSegment(uri, "profile.html") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://$strProfilePath")
                        }
                        isContainedSegment(uri, "order.html") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://$strOrderPath")
                        }
                        isContainedSegment(uri, "booking-detail.html") -> {
                            // A missing idx falls back to 0, so the booking route opens with id 0
                            // instead of being reported as unhandled.
                            val idx = uri.getQueryParameter("idx")?.toInt() ?: 0
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://${strBookingConfirm}/${idx}")
                        }
                        isContainedSegment(uri, "coupon.html") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://$strCouponPath")
                        }
                        isContainedSegment(uri, "point.html") -> {
                            handleUriString(urlHandler, context, "${strWaugAppScheme}://$strPointPath")
                        }
                        isContainedSegment(uri, "coupon_download.html") -> {
                            // A coupon link counts as handled and returns true even when no code
                            // is found or no callback is set.
                            handleCouponCode(uri, callback)
                        }
                        else -> {
                            callback?.onUnhandledUrl(uri.toString())
                            return false
                        }
                    }
                }
                // Segments are compared whole, so "good_info.html" never matches the earlier
                // "good" branch; the same holds for the other .html names.
                isContainedSegment(uri, "good_info.html") -> {
                    onConvertWaugUrlByOldUri(uri, urlHandler, context, "good_idx", "${strWaugAppScheme}://${strGoodDetailPath}/%s")
                }
                isContainedSegment(uri, "area_list.html") -> {
                    onConvertWaugUrlByOldAreaUri(uri, strWaugAppScheme, strGoodHost, urlHandler, context, true)
                }
                isContainedSegment(uri, "theme.html") -> {
                    onConvertWaugUrlByOldUri(uri, urlHandler, context, "theme_idx", "${strWaugAppScheme}://${strThemeHost}/%s")
                }
                isContainedSegment(uri, "magazine.html") -> {
                    // idx 가 없을 때만 magazine_idx 사용
                    val queryIdx = uri.getQueryParameter("idx")
                    // idx takes precedence over magazine_idx, and if neither is present the id is
                    // 0. For example, ?magazine_idx=7 yields the id 7.
                    val idx = if (queryIdx != null) queryIdx.toInt() else uri.getQueryParameter("magazine_idx")?.toInt() ?: 0

                    handleUriString(urlHandler, context, String.format(Locale.getDefault(), "$strWaugAppScheme://${strEventDetailPath}/%s", idx))
                }
                isContainedSegment(uri, "event.html") -> {
                    onConvertWaugUrlByOldUri(uri, urlHandler, context, "idx", "${strWaugAppSchemeAlternative}://${strThemeDetailPath}?banner_idx=%s")
                }
                // With a callback, the screen decides how to log in and nothing is opened; without
                // one, the app login route is opened. Both cases return true.
                isContainedSegment(uri, "login.html") || isContainedSegment(uri, "join.html") || isContainedSegment(uri, "login-page.html") || isContainedSegment(uri, "join-page.html") -> {
                    if (callback != null) {
                        callback.onLoginRequired()
                    } else {
                        handleUriString(urlHandler, context, "${strWaugAppScheme}://${strLoginPath}")
                    }
                }
                // Coupon download links can also come without the "my" segment; both this branch
                // and the short coupons-download path use the same decoding.
                isContainedSegment(uri, "coupon_download.html") -> {
                    handleCouponCode(uri, callback)
                }
                isContainedSegment(uri, "coupons-download") -> {
                    handleCouponCode(uri, callback)
                }
                else -> {
                    callback?.onUnhandledUrl(uri.toString())
                    return false
                }
            }
        } else if (uri.scheme == strWaugAppScheme || uri.scheme == strWaugAppSchemeAlternative) {
            // Links already in either app scheme are forwarded verbatim, without any path checks.
            handleUriString(urlHandler, context, uri.toString())
        } else {
            // Foreign hosts and other schemes are never opened here; only the callback hears about
            // them.
            callback?.onUnhandledUrl(uri.toString())
            return false
        }
        // Reached by every branch that does not return early, including those that open nothing,
        // such as the legacy area link without an id.
        return true
    }

    /**
     * 쿠폰 다운로드 짧은 URL 처리
     *
     * @param uri   쿠폰다운로드 URI
     */
    private fun handleCouponCode(uri: Uri, callback: UriLinkCallback?) {
        // A plain "codes" parameter wins; only when it is absent is the "code" parameter read and
        // Base64-decoded as UTF-8 text.
        var couponCode = uri.getQueryParameter("codes")
        if (null == couponCode) {
            val encoded = uri.getQueryParameter("code")
            if (null != encoded) {
                couponCode = String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8)
            }
        }
        // An empty result, whether from the codes value or from decoding, is dropped silently, and
        // without a callback nothing happens at all.
        if (!couponCode.isNullOrEmpty()) {
            callback?.onCouponCode(couponCode)
        }
    }

    /**
     * 리소스 문자열 가져오기
     * @param context 화면 콘텍스트
     * @param resId 리소스 아이디
     */
    private fun getResourceString(context: Context, @StringRes resId: Int): String {
        return context.getString(resId)
    }

    /**
     * URI 처리
     * @param urlHandler URL 핸들러
     * @param context 화면 콘텍스트
     * @param uri 처리할 URI 문자열
     */
    private fun handleUriString(urlHandler: ((String) -> Unit)?, context: Context, uri: String) {
        // A supplied handler fully replaces the default opening, so callers can intercept the
        // converted URI, for example to load it in their own view.
        if (urlHandler != null) {
            urlHandler(uri)
        } else {
            context.openUrl(uri)
        }
    }

    /**
     * 데스크탑 서비스 도메인인지 확인
     * @param uri parse된 uri
     */
    private fun isDeskTopWaugHost(uri: Uri): Boolean {
        // Hosts are compared by exact string equality, so unlisted subdomains, different letter
        // case or a URI with no host all give false.
        return "www.shop.example" == uri.host
                || "beta-www.shop.example" == uri.host
                || "alpha-www.shop.example" == uri.host
                || "alpha.shop.example" == uri.host
                || "shop.example" == uri.host
    }

    /**
     * 모바일 서비스 도메인인지 확인
     * @param uri parse된 uri
     */
    private fun isMobileWaugHost(uri: Uri): Boolean {
        // The mobile hosts are checked separately, but isWaugHost treats both groups the same way.
        return "m.shop.example" == uri.host
                || "beta-m.shop.example" == uri.host
                || "alpha-m.shop.example" == uri.host
    }

    /**
     * 경로 포함 여부 확인
     * @param uri parse된 uri
     * @param containedSegment 찾을 세그먼트
     */
    private fun isContainedSegment(uri: Uri, containedSegment: String): Boolean {
        // Matches a whole decoded path segment, never a substring, and ignores the query; a URI
        // with no path never matches.
        return uri.pathSegments.contains(containedSegment)
    }

    /**
     * 기존 URI idx, 변환 url 값에 따른 URI 변환 처리
     * @param uri parse된 uri
     * @param context 화면 콘텍스트
     * @param paramName idx 값을 가져올 쿼리 파라미터명
     * @param convertUrl URI 변환 경로값
     */
    private fun onConvertWaugUrlByOldUri(uri: Uri, urlHandler: ((String) -> Unit)?, context: Context, paramName: String, convertUrl: String) {
        val idx = uri.getQueryParameter(paramName) ?: ""
        val formattedConvertUrl = String.format(Locale.getDefault(), convertUrl, idx)
        handleUriString(urlHandler, context, formattedConvertUrl)
    }

    /**
     * 기존 URI idx, 변환 url 값에 따른 URI 변환 처리
     * @param uri parse된 uri
     * @param scheme 변환할 스키마 값
     * @param authority 변환할 호스트 값
     * @param context 화면 콘텍스트
     * @param isAreaList URI변환시 사용하는 area list, area 구분화
     */
    private fun onConvertWaugUrlByOldAreaUri(uri: Uri, scheme: String, authority: String, urlHandler: ((String) -> Unit)?, context: Context, isAreaList: Boolean) {
        // Legacy area_list pages name their parameters area_idx and cat_idx, while area pages use
        // idx and cat; isAreaList picks between the two.
        val oldIdx = uri.getQueryParameter(if (isAreaList) "area_idx" else "idx")
        // Returns without opening anything when the id is missing or empty, so the caller cannot
        // tell this case apart from a successful conversion.
        if (oldIdx.isNullOrEmpty()) {
            return
        }
        val oldCategory = uri.getQueryParameter(if (isAreaList) "cat_idx" else "cat")
        // The category follows the same /categories/ path form as the new area route, so both
        // legacy and new area links end up in the same shape.
        val converted: String = if (oldCategory.isNullOrEmpty()) {
            "$scheme://$authority/$oldIdx"
        } else {
            "$scheme://$authority/$oldIdx/categories/$oldCategory"
        }
        handleUriString(urlHandler, context, converted)
    }
}
