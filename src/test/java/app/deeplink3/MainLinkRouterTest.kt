/*
 * Checks that the main router maps own-site web URLs, including other subdomains and a language
 * prefix, to app link strings. It returns null for foreign hosts and for unknown paths.
 */
package app.deeplink3

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Web links of the app's own site turned into the app links of the screens that show them. */
@RunWith(RobolectricTestRunner::class)
class MainLinkRouterTest {

    /**
     * Each call builds a new router from the parsed URL and returns its dispatch result unchanged.
     */
    private fun route(url: String): String? = MainLinkRouter(Uri.parse(url)).dispatch()

    @Test
    fun siteRootAndLanguageRootOpenHome() {
        assertEquals("waugapp://main/home", route("https://www.tripshop.example"))
        assertEquals("waugapp://main/home", route("https://m.tripshop.example/ko"))
    }

    @Test
    fun memberPathsOpenTheirScreens() {
        assertEquals("waugapp://main/mypage", route("https://www.tripshop.example/member"))
        assertEquals("waugapp://main/voucher", route("https://www.tripshop.example/en/member/vouchers"))
        // Both the wishlist page and the collections page reach the same collections screen.
        assertEquals("waugapp://main/collections", route("https://beta-m.tripshop.example/member/wishlist"))
        assertEquals("waugapp://main/collections", route("https://www.tripshop.example/collections"))
    }

    @Test
    fun unanchoredCityPathStillOpensArea() {
        // A city path is matched after the language prefix even with a trailing id.
        assertEquals("waugapp://main/area", route("https://www.tripshop.example/ko/cities/12"))
    }

    @Test
    fun otherHostsAndPathsAreLeftAlone() {
        assertNull(route("https://www.other.example/member"))
        // A known host alone is not enough: an unmatched path returns null.
        assertNull(route("https://www.tripshop.example/ko/unknown"))
    }
}
