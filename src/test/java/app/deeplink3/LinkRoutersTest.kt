/*
 * Checks the site routers that turn a web URL into an app link string, or into null when the
 * router declines. The check helper takes a router constructor reference plus url-to-link pairs,
 * and compares dispatch() on each parsed URL. The rows show a language prefix being ignored and
 * unreadable ids being dropped from lists. Missing dates fall back to today and tomorrow.
 * Comma-joined query values are re-encoded as %2C.
 */
package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The own-site routers other than the main one: each web URL and the app link its router returns. */
@RunWith(RobolectricTestRunner::class)
class LinkRoutersTest {

    /**
     * The router is any constructor taking a Uri, and the URL serves as the assertion message so a
     * failing pair names itself.
     */
    private fun check(router: (Uri) -> DeepLinkRouter, vararg cases: Pair<String, String?>) = cases.forEach { (url, link) ->
        assertEquals(url, link, router(Uri.parse(url)).dispatch())
    }

    @Test
    fun goodsAreaAndMemberPagesOpenTheirScreens() {
        val site = "https://www.tripshop.example"
        // Trailing segments such as "/reviews" are dropped, and the "/en" prefix is skipped; both
        // URLs keep only the id.
        check(::ActivityLinkRouter,
            "$site/goods/42/reviews" to "waugapp://activities/42",
            "$site/en/activities/7" to "waugapp://activities/7")
        check(::AreaLinkRouter,
            "$site/areas/7" to "waugapp://areas/7",
            "$site/areas/7/categories/3?sortKey=price" to "waugapp://areas/7/categories/3?sortKey=price",
            // a category that is no number opens the area's category list
            "$site/areas/7/categories/food" to "waugapp://areas/7/categories",
            "$site/ko/areas/7/areaSights/9" to "waugapp://areas/7/areaSights/9",
            "$site/areas/5/search?q=seoul" to "waugapp://areas/5/search?q=seoul")
        // Member pages map to app hosts with their own names, for example "comments" becomes
        // my_reviews and "login" becomes sign_in.
        check(::MemberLinkRouter,
            "$site/member/profile/edit" to "waugapp://profile",
            "$site/member/cart" to "waugapp://cart",
            "$site/member/comments" to "waugapp://my_reviews",
            "$site/member/coupons" to "waugapp://coupons",
            "$site/member/points" to "waugapp://points",
            "$site/member/login" to "waugapp://sign_in")
    }

    @Test
    fun accommodationHostAndMagazinePagesOpenTheirScreens() {
        val site = "https://www.travelapp.example"
        val today = LocalDate.now()
        // On the detail page, check-out falls one day before check-in, so it becomes check-in plus
        // one day. room1 "2,x,1" loses "x" and becomes roomInfo 2%2C1. The list page's idList
        // "3,a,5" becomes 3%2C5, and with no dates it gets today, tomorrow and roomInfo 2.
        check(::AccommodationUriHandler,
            "$site/accommodations/main?service_code=HOTEL" to "waugapp://waus/main?code=HOTEL",
            // a check-out not after the check-in becomes the day after it
            "$site/ko/accommodations/12?checkInDate=${today.plusDays(3)}&checkOutDate=${today.plusDays(2)}&room1=2,x,1" to
                "waugapp://waus/detail/12?checkInDate=${today.plusDays(3)}&checkOutDate=${today.plusDays(4)}&roomInfo=2%2C1",
            "$site/accommodations?service=HOTEL&idList=3,a,5" to
                "waugapp://waus/list?code=HOTEL&areaIds=3%2C5&checkInDate=$today&checkOutDate=${today.plusDays(1)}&roomInfo=2",
            "$site/member/accommodation" to "waugapp://waus/bookings",
            // the home of a service without its code is left alone
            "$site/accommodations/main" to null)
        check(::HostUriHandler, "$site/hosts/42?goodsId=7" to "waugapp://hosts/42?goodsId=7")
        // The area list's query id moves into the path, so areaId=3 becomes magazinelist/3.
        check(::MagazineUriHandler,
            "$site/magazines?areaId=3" to "waugapp://magazinelist/3",
            "$site/en/magazines/12" to "waugapp://magazines/12")
    }

    @Test
    fun anAccommodationPageWithADateNotInIsoFormOpensTodayAndTomorrow() {
        val site = "https://www.travelapp.example"
        val today = LocalDate.now()
        // "-1-5" is not an ISO date, so the stay falls back to today and tomorrow rather than to
        // the handler's week-ahead default.
        check(::AccommodationUriHandler,
            "$site/accommodations/12?checkInDate=${today.year + 1}-1-5" to
                "waugapp://waus/detail/12?checkInDate=$today&checkOutDate=${today.plusDays(1)}&roomInfo=2")
    }

    @Test
    fun editorialSearchCouponAndOrderPagesOpenTheirScreens() {
        val site = "https://m.travelshop.example"
        check(::BannerRoute, "$site/banners/42" to "waugapp://banners/42")
        check(::BenefitRoute, "$site/benefits/guide" to "waugapp://benefits")
        check(::CategoryContinentsRoute, "$site/categories/3/continents" to "waugapp://categories/3/continents")
        check(::CollectionRoute, "$site/collections/doc-42" to "waugapp://collections/doc-42")
        check(::EventRoute, "$site/events/spring" to "waugapp://events/spring")
        check(::NearActivityRoute, "$site/near-activities?lat=1" to "waugapp://near-activities")
        // The "cat" query is renamed to categories and its comma is encoded.
        check(::SpecialRoute, "$site/specials/summer?cat=1,2&sortKey=NEW" to "waugapp://specials/summer?categories=1%2C2&sortKey=NEW")
        check(::ThemeRoute, "$site/themes/7" to "waugapp://themes/7")
        // The bare activity list goes to orders, while a trailing number goes to order-goods with
        // that number.
        check(::MemberActivityRoute,
            "$site/member/activity" to "waugapp://orders",
            "$site/member/activity/55" to "waugapp://order-goods/55")
        check(::SearchRoute,
            // a list with an unreadable id is dropped, the other filters kept
            "$site/search?keyword=tea&parentCategoryId=2&childCategoryIds=3,x&areaIds=1,4" to "waugapp://search?keyword=tea&parentCategoryId=2&areaIds=1%2C4",
            // without a keyword the filters are dropped
            "$site/search?areaIds=1" to "waugapp://search")
        // An empty screen_name is left out of the link, and a page without codes is declined.
        check(::CouponDownloadRoute,
            "$site/coupons-download?codes=A1&screen_type=home&screen_name=" to "waugapp://download_coupons?codes=A1&screenType=home",
            "$site/coupons-download?screen_type=home" to null)
    }
}
