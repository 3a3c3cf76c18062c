/*
 * Maps member pages of tripshop.example to app links whose authority names the target screen:
 * profile, cart, comments, coupons, points and login. This router holds no base app Uri. Each
 * handler calls buildAppUri with a block that sets only the authority and ignores the regex match,
 * so every handler returns a String.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter

class MemberLinkRouter(uri: Uri) : DeepLinkRouter(uri) {

    init {
        // No pattern here has an end anchor after the page name, so the pattern itself does not
        // exclude text such as /member/profile/edit.
        val profileUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/member/profile"
        registerHandler(profileUriRegex) { resolveProfileLink(this, it) }

        // The optional word after /member/cart is captured as group 4, but resolveCartLink ignores
        // the match. So /member/cart/abc and /member/cart both build the cart authority.
        val cartUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/member/cart/?(\\w+)?"
        registerHandler(cartUriRegex) { resolveCartLink(this, it) }

        // The web comments page maps to the my_reviews authority.
        val myReviewsUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/member/comments"
        registerHandler(myReviewsUriRegex) { resolveMyReviewsLink(this, it) }

        val couponsUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/member/coupons"
        registerHandler(couponsUriRegex) { resolveCouponsLink(this, it) }

        val pointsUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/member/points"
        registerHandler(pointsUriRegex) { resolvePointsLink(this, it) }

        // The web login page maps to the sign_in authority.
        val signInUriRegex = "^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?tripshop\\.example\\/?(ko|en|ja)?/member/login"
        registerHandler(signInUriRegex) { resolveSignInLink(this, it) }
    }

    companion object {
        private fun resolveProfileLink(router: MemberLinkRouter, result: MatchResult): String {
            return router.buildAppUri { setProfileAuthority() }
        }

        private fun resolveSignInLink(router: MemberLinkRouter, result: MatchResult): String {
            return router.buildAppUri { setSignInAuthority() }
        }

        private fun resolveCartLink(router: MemberLinkRouter, result: MatchResult): String {
            return router.buildAppUri { setCartAuthority() }
        }

        private fun resolveMyReviewsLink(router: MemberLinkRouter, result: MatchResult): String {
            return router.buildAppUri { setMyReviewsAuthority() }
        }

        private fun resolveCouponsLink(router: MemberLinkRouter, result: MatchResult): String {
            return router.buildAppUri { setCouponsAuthority() }
        }

        private fun resolvePointsLink(router: MemberLinkRouter, result: MatchResult): String {
            return router.buildAppUri { setPointsAuthority() }
        }

        /**
         * authority sets the builder's authority rather than appending a path segment, so the
         * screen name stands where a host would.
         */
        private fun Uri.Builder.setProfileAuthority(): Uri.Builder {
            return authority("profile")
        }

        private fun Uri.Builder.setPointsAuthority(): Uri.Builder {
            return authority("points")
        }

        private fun Uri.Builder.setMyReviewsAuthority(): Uri.Builder {
            return authority("my_reviews")
        }

        private fun Uri.Builder.setCouponsAuthority(): Uri.Builder {
            return authority("coupons")
        }

        private fun Uri.Builder.setCartAuthority(): Uri.Builder {
            return authority("cart")
        }

        private fun Uri.Builder.setSignInAuthority(): Uri.Builder {
            return authority("sign_in")
        }
    }
}
