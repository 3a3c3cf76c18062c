package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class MainLinkRouter(uri: Uri) : DeepLinkRouter(uri) {

    init {
        val appUri = Uri.parse("waugapp://main")
        val baseUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?$"
        registerHandler(baseUriRegex) { resolveHomeLink(this, appUri, it) }

        // The web /cities page maps to the area segment.
        val areasUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/cities"
        registerHandler(areasUriRegex) { resolveAreaLink(this, appUri, it) }

        // Wishlist has no end anchor, while the my-page pattern ends in /member$, so
        // /member/wishlist fits only this pattern.
        val wishlistUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/member/wishlist"
        registerHandler(wishlistUriRegex) { resolveWishlistLink(this, appUri, it) }

        val collectionsUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/collections"
        registerHandler(collectionsUriRegex) { resolveCollectionsLink(this, appUri, it) }

        val voucherUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/member/vouchers"
        registerHandler(voucherUriRegex) { resolveVoucherLink(this, appUri, it) }

        // Matches /member with nothing after it. Deeper paths such as /member/profile fail this
        // pattern.
        val myPageUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/member$"
        registerHandler(myPageUriRegex) { resolveMyPageLink(this, appUri, it) }
    }

    companion object {
        private fun resolveHomeLink(
            router: MainLinkRouter,
            appUri: Uri,
            result: MatchResult
        ): String {
            return router.handleAndReturn(appUri) { appendHomePath() }
        }

        private fun resolveMyPageLink(
            router: MainLinkRouter,
            appUri: Uri,
            result: MatchResult
        ): String {
            return router.handleAndReturn(appUri) { appendMyPagePath() }
        }

        private fun resolveAreaLink(
            router: MainLinkRouter,
            appUri: Uri,
            result: MatchResult
        ): String {
            return router.handleAndReturn(appUri) { appendAreaPath() }
        }

        private fun resolveWishlistLink(
            router: MainLinkRouter,
            appUri: Uri,
            result: MatchResult
        ): String {
            // Wishlist links build the collections segment, the same one the collections link
            // builds.
            return router.handleAndReturn(appUri) { appendCollectionsPath() }
        }

        private fun resolveCollectionsLink(
            router: MainLinkRouter,
            appUri: Uri,
            result: MatchResult
        ): String {
            return router.handleAndReturn(appUri) { appendCollectionsRootPath() }
        }

        private fun resolveVoucherLink(
            router: MainLinkRouter,
            appUri: Uri,
            result: MatchResult
        ): String {
            return router.handleAndReturn(appUri) { appendVoucherPath() }
        }

        private fun Uri.Builder.appendHomePath(): Uri.Builder {
            return appendPath("home")
        }

        private fun Uri.Builder.appendCollectionsPath(): Uri.Builder {
            return appendPath("collections")
        }

        private fun Uri.Builder.appendVoucherPath(): Uri.Builder {
            // The web vouchers page becomes the singular voucher segment.
            return appendPath("voucher")
        }

        private fun Uri.Builder.appendCollectionsRootPath(): Uri.Builder {
            return appendPath("collections")
        }

        private fun Uri.Builder.appendMyPagePath(): Uri.Builder {
            return appendPath("mypage")
        }

        private fun Uri.Builder.appendAreaPath(): Uri.Builder {
            return appendPath("area")
        }
    }
}
