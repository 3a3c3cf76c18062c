/*
 * Converts a coupons-download web link into the app download-coupons URI, carrying the codes
 * parameter and any screen parameters across. A link without a non-empty codes value produces null
 * instead.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class CouponDownloadRoute(uri: Uri) : DeepLinkRouter(uri) {

    /**
     * All four values are read before building. A missing codes value becomes an empty string, so
     * a single isNotEmpty check covers both absent and empty codes.
     */
    private fun Uri.buildCouponUri(appUri: Uri, matchResult: MatchResult): String? {
        val codes = getQueryParameter("codes") ?: ""
        val screenType = getQueryParameter("screen_type")
        val screenName = getQueryParameter("screen_name")
        val screenValue = getQueryParameter("screen_value")

        return if (codes.isNotEmpty()) {
            handleAndReturn(appUri) {
                appendQueryParameter("codes", codes)

                // Screen parameters are renamed from snake_case to camelCase and left out when
                // absent or empty, e.g. screen_type=main becomes screenType=main.
                if (!screenType.isNullOrEmpty()) {
                    appendQueryParameter("screenType", screenType)
                }

                if (!screenName.isNullOrEmpty()) {
                    appendQueryParameter("screenName", screenName)
                }

                if (!screenValue.isNullOrEmpty()) {
                    appendQueryParameter("screenValue", screenValue)
                }
            }
        } else {
            null
        }
    }

    init {
        val appUri = Uri.parse("waugapp://download_coupons")

        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/coupons-download") { matchResult ->
            uri.buildCouponUri(appUri, matchResult)
        }
    }

    companion object
}
