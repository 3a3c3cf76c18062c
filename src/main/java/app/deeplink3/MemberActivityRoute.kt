/*
 * Routes member activity web links to order screens in the app. The bare path goes to the orders
 * authority and a numeric sub-path goes to order-goods with that number. Both build through
 * createWaugUriAndReturn with an authority rather than a parsed base URI.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

/**
 * DeepLink to the `Order` features. Following pages are redirected to the Order screens.
 *
 * Order history: /member/activity
 * Order detail: /member/activity/{orderGoodsId}
 */
class MemberActivityRoute(uri: Uri) : DeepLinkRouter(uri) {

    /**
     * The result depends only on the orders authority, not on anything in the incoming link.
     */
    private fun Uri.buildOrdersUri(matchResult: MatchResult) =
        createWaugUriAndReturn {
            authority("orders")
        }

    private fun Uri.buildOrderGoodsUri(matchResult: MatchResult): String? {
        // The second pattern limits the last segment to digits, e.g. /member/activity/987 appends
        // 987 under order-goods. A null from parseLongOrDefault still yields null.
        return lastPathSegment?.let { lastSegment ->
            lastSegment.parseLongOrDefault()?.let { orderGoodsId ->
                createWaugUriAndReturn {
                    authority("order-goods")
                    appendPath(orderGoodsId.toString())
                }
            }
        }
    }

    init {
        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/member/activity$") { matchResult ->
            uri.buildOrdersUri(matchResult)
        }

        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelshop\\.example\\/?(ko|en|ja)?/member/activity/(\\d+)$") { matchResult ->
            uri.buildOrderGoodsUri(matchResult)
        }
    }

    companion object
}
