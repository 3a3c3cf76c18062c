package app.deeplink

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.area.category.SybeRelParameter
import app.booking.model.MiveVanType
import app.di2.MessageStrings
import app.order3.OrderDetailByActivityParameter
import app.search.parameter.SearchScreenParameter
import hostdetail.HostDetailArgs
import java.time.LocalDate
import java.util.Locale
import kr.co.belrato.waug.activity.host.HostDetailActivity
import kr.co.belrato.waug.activity.orders.list.OrderHistoryByActivityActivity
import kr.co.belrato.waug.areas.categories.SybeRelActivity
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.magazines.list.AreaMagazinesActivity
import kr.co.belrato.waug.main.couponDownload.CouponDownloadActivity
import kr.co.belrato.waug.main.destination.DestinationActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.mypage.coupon.MyPageCouponActivity
import kr.co.belrato.waug.main.mypage.point.PointActivity
import kr.co.belrato.waug.main.mypage.profile.ProfileActivity
import kr.co.belrato.waug.main.mypage.settings.SettingsActivity
import kr.co.belrato.waug.main.webView.WebViewActivity
import kr.co.belrato.waug.main.welriVia.WelriViaActivity
import kr.co.belrato.waug.ota.accommodations.bookings.list.FensaDexActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import kr.co.belrato.waug.ota.accommodations.list.AccommodationsActivity
import kr.co.belrato.waug.ota.accommodations.main.MinoZoActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanTicketActivity
import kr.co.belrato.waug.ota.renbevan.bookings.detail.BookingDetailByRenbevanActivity
import kr.co.belrato.waug.ota.renbevan.bookings.list.BookingsByRenbevanActivity
import kr.co.belrato.waug.ota.weldaLor.bookings.main.BookingsByWeldaLorActivity
import kr.co.belrato.waug.ota.weldaLor.bookings.pass.bookingDetail.BookingDetailByWeldaLorPassActivity
import kr.co.belrato.waug.ota.weldaLor.bookings.ptp.bookingDetail.BookingDetailByWeldaLorP2PActivity
import kr.co.belrato.waug.reviews.lanlaVo.LanlaVoActivity
import kr.co.belrato.waug.model.waus.WausFilterModel.OrderType
import kr.co.belrato.waug.magazines.detail.MagazineDetailActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.banners.BannersActivity
import kr.co.belrato.waug.main.collection.CollectionDetailActivity
import kr.co.belrato.waug.main.search.SearchActivity
import kr.co.belrato.waug.main.themes.ThemeDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The landing screen's handlers of the editorial and search links: each opens its screen with the link's values. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlersTest {
    /**
     * Started in up and stopped in down, so each test gets new server state; reading it before up
     * runs throws because it is lateinit.
     */
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { server.stop() }

    /** Opens the app link of [host] and [path] as the system does and returns the intent the landing screen starts. */
    private fun land(host: Int, path: String): Intent {
        // The path is appended as given, so it must be empty or begin with "/" or "?". For
        // example, host resource hostTheme with "/5" gives that host followed by /5.
        val link = "waugapp://${app.getString(host)}$path"
        // setPackage keeps resolution inside this app, so the manifest's own link handler receives
        // the intent rather than any other app.
        val scenario = ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName))
        // The landing screen may post its start to the main looper; without idling, no started
        // intent would be recorded yet.
        shadowOf(Looper.getMainLooper()).idle()
        scenario.close()
        // nextStartedActivity removes the oldest recorded start, so repeated land calls in one
        // test each read their own intent; the !! fails the test at once when nothing was started.
        return shadowOf(app).nextStartedActivity!!
    }

    @Test
    fun themeLinkOpensTheThemeAndAnIdThatIsNoNumberOpensHome() {
        // The id comes from the server's state, so the link names a theme that exists there.
        val theme = server.state.themes.first()
        val opened = land(MessageStrings.hostTheme, "/${theme.id}")
        assertEquals(ThemeDetailActivity::class.java.name, opened.component?.className)
        // The -1 default makes a missing extra fail the comparison instead of passing by accident.
        assertEquals(theme.id, opened.getLongExtra("theme_idx", -1))

        // A path segment such as "summer" cannot be read as a number, so the handler opens home
        // instead of the theme screen.
        assertEquals(MainActivity::class.java.name, land(MessageStrings.hostTheme, "/summer").component?.className)
    }

    @Test
    fun magazineLinkOpensTheArticleWithItsAreaButton() {
        val magazine = server.state.magazines.first()
        val opened = land(MessageStrings.hostMagazineDetail, "/${magazine.id}")
        assertEquals(MagazineDetailActivity::class.java.name, opened.component?.className)
        assertEquals(magazine.id, opened.getLongExtra("magazineId", -1))
        // The default is false, so this passes only when the handler sets the flag to true.
        assertTrue(opened.getBooleanExtra("showAreaButton", false))
    }

    @Test
    fun bannerAndCollectionLinksCarryTheirCodes() {
        // Banner and collection codes are passed through as strings, unparsed, so "SPRING" and
        // "doc-42" arrive unchanged.
        val banner = land(MessageStrings.hostBanner, "/SPRING")
        assertEquals(BannersActivity::class.java.name, banner.component?.className)
        assertEquals("SPRING", banner.getStringExtra("bannerCode"))

        val collection = land(MessageStrings.hostCollection, "/doc-42")
        assertEquals(CollectionDetailActivity::class.java.name, collection.component?.className)
        assertEquals("doc-42", collection.getStringExtra("collectionDocumentId"))
    }

    @Test
    fun searchLinkCarriesItsFilterAndDropsAListWithAnUnreadableId() {
        // childCategoryIds holds "x", which is not a number, while areaIds holds only numbers.
        val opened = land(MessageStrings.hostSearch, "/?keyword=tea&parentCategoryId=2&childCategoryIds=3,x&areaIds=1,4")
        assertEquals(SearchActivity::class.java.name, opened.component?.className)
        // The whole list that held "x" becomes null, not the partial list [3]; the area ids 1 and
        // 4 survive as Longs, and the keyword and parent id 2 are kept.
        assertEquals(SearchScreenParameter("tea", 2L, null, listOf(1L, 4L)), opened.getSerializableExtra("searchScreenParameter"))
    }

    /** A link of [host] and [path] and the screen it opens with the extras that screen reads. */
    private class Case(val host: Int, val path: String, val screen: Class<*>, vararg val extras: Pair<String, Any?>)

    /**
     * Each row's path is the assertion message, so a failing row names itself.
     */
    private fun check(vararg cases: Case) = cases.forEach { case ->
        val opened = land(case.host, case.path)
        assertEquals(case.path, case.screen.name, opened.component?.className)
        /**
         * Bundle values are compared with equals, so the boxed types must match: 7L fails against
         * an Int 7. A key missing from the bundle reads as null, so a null expected value also
         * accepts an absent extra.
         */
        case.extras.forEach { (key, value) -> assertEquals("${case.path} $key", value, opened.extras?.get(key)) }
    }

    /**
     * Rows with an empty path open their screen from the host alone. For the WeldaLor host,
     * "/bookings" selects the Pass tab and "/bookings/p2p" selects PTP. The pass detail reads
     * bookingId 7 from the query as a Long. The p2p detail instead carries the path segment as
     * bookingNumber.
     */
    @Test
    fun memberServiceAndBookingListLinksOpenTheirScreens() = check(
        Case(MessageStrings.hostAuth, "", AuthMainActivity::class.java, "fromType" to 0),
        Case(MessageStrings.hostCart, "", CartActivity::class.java),
        Case(MessageStrings.hostProfile, "", ProfileActivity::class.java),
        Case(MessageStrings.hostSettings, "", SettingsActivity::class.java),
        Case(MessageStrings.hostPoint, "", PointActivity::class.java),
        Case(MessageStrings.hostMyPageCoupon, "", MyPageCouponActivity::class.java),
        Case(MessageStrings.hostOrderList, "", OrderHistoryByActivityActivity::class.java),
        Case(MessageStrings.hostWelriVia, "", WelriViaActivity::class.java),
        Case(MessageStrings.hostMain, "/area", DestinationActivity::class.java),
        Case(MessageStrings.hostLanlaVo, "?type=2", LanlaVoActivity::class.java, "type" to 2),
        Case(MessageStrings.hostAccommodation, "/bookings", FensaDexActivity::class.java),
        Case(MessageStrings.hostRenbevan, "/bookings", BookingsByRenbevanActivity::class.java),
        Case(MessageStrings.hostWeldaLor, "/bookings", BookingsByWeldaLorActivity::class.java, "tabType" to MiveVanType.Pass),
        Case(MessageStrings.hostWeldaLor, "/bookings/p2p", BookingsByWeldaLorActivity::class.java, "tabType" to MiveVanType.PTP),
        Case(MessageStrings.hostWeldaLor, "/bookings/pass/0123456789abcdef0123456789abcdef?bookingId=7", BookingDetailByWeldaLorPassActivity::class.java, "bookingId" to 7L),
        Case(MessageStrings.hostWeldaLor, "/bookings/p2p/0123456789abcdef0123456789abcdef?bookingId=8", BookingDetailByWeldaLorP2PActivity::class.java, "bookingNumber" to "0123456789abcdef0123456789abcdef"),
    )

    /**
     * The web URL is passed through whole, and "/events/spring" becomes eventCode "spring". The
     * benefit guide URL is built from the default locale's language, so the expected value is
     * computed the same way here. Coupon codes "A1,B2" stay one string, and screenName is null
     * because the link has none.
     */
    @Test
    fun webCouponAndHostLinksCarryTheirValues() = check(
        Case(MessageStrings.hostWebUrl, "?url=https://www.other.example/a", WebViewActivity::class.java, "url" to "https://www.other.example/a"),
        Case(MessageStrings.hostWebView, "/events/spring", WebViewActivity::class.java, "eventCode" to "spring"),
        Case(MessageStrings.hostBenefitGuide, "", WebViewActivity::class.java,
            "url" to "https://www.travel.example/${Locale.getDefault().language}/benefit-guide?waugApp=true",
            "title" to app.getString(MessageStrings.benefitGuideTitle)),
        Case(MessageStrings.hostCouponDownload, "?codes=A1,B2&screenType=home", CouponDownloadActivity::class.java,
            "couponCode" to "A1,B2", "screenType" to "home", "screenName" to null),
        Case(MessageStrings.hostHostDetail, "/42?goodsId=7", HostDetailActivity::class.java, "hostDetailScreenParameter" to HostDetailArgs(42, 7)),
    )

    /**
     * Every area path reads its first segment, 7, as the area id. Area ids land as Longs in their
     * own extras but as Ints inside SybeRelParameter. The category row carries sortKey "PRICE" and
     * false. The search row passes q as the keyword along with the area id.
     */
    @Test
    fun areaLinksOpenTheAreaItsCategoryMagazinesAndSearch() = check(
        Case(MessageStrings.hostArea, "/7", AreaMainActivity::class.java, "areaId" to 7L),
        Case(MessageStrings.hostArea, "/7/categories/3?sortKey=PRICE", SybeRelActivity::class.java, "parameter" to SybeRelParameter(7, 3, "PRICE", false)),
        Case(MessageStrings.hostArea, "/7/magazines", AreaMagazinesActivity::class.java, "areaId" to 7L),
        Case(MessageStrings.hostArea, "/7/search?q=tea", SearchActivity::class.java, "searchScreenParameter" to SearchScreenParameter("tea", areaIdFromAreaPage = 7)),
        Case(MessageStrings.hostAreaMagazines, "/5", AreaMagazinesActivity::class.java, "areaId" to 5L),
    )

    @Test
    fun trainBookingLinksOpenTheBookingAndItsVoucher() {
        // One reservation string appears both in the path and in the expected bookingNumber, so
        // the handler must copy the path segment unchanged.
        val reservation = "0123456789abcdef0123456789abcdef"
        check(
            Case(MessageStrings.hostRenbevan, "/bookings/$reservation?bookingId=5", BookingDetailByRenbevanActivity::class.java,
                "bookingNumber" to reservation, "bookingId" to 5L),
            Case(MessageStrings.hostRenbevan, "/voucher/$reservation?bookingId=5", RenbevanTicketActivity::class.java,
                "bookingNumber" to reservation, "bookingId" to 5L),
        )
    }

    @Test
    fun accommodationLinksOpenHomeListAndDetailWithTheirStay() {
        // Expected dates are computed from the test's own clock, in the same way the handler
        // derives its defaults.
        val today = LocalDate.now()
        // For the list link, areaIds "3,x,5" becomes [3, 5], because here an unreadable id is
        // dropped rather than the whole list. roomInfo "3,1" gives 3 adults and one child aged 1,
        // and sortType "high" maps to OrderType.HIGH. The detail link keeps its explicit dates
        // and, with no roomInfo, defaults to 2 adults and no children.
        check(
            Case(MessageStrings.hostAccommodation, "/main?code=HOTEL", MinoZoActivity::class.java, "code" to "HOTEL"),
            // without dates the list searches one night a week from today
            Case(MessageStrings.hostAccommodation, "/list?code=HOTEL&areaIds=3,x,5&roomInfo=3,1&sortType=high", AccommodationsActivity::class.java,
                "code" to "HOTEL", "areaIds" to listOf(3L, 5L), "checkInDate" to today.plusDays(7), "checkOutDate" to today.plusDays(8),
                "adultCount" to 3, "children" to listOf(1), "sortType" to OrderType.HIGH),
            Case(MessageStrings.hostAccommodation, "/detail/9?checkInDate=${today.plusDays(3)}&checkOutDate=${today.plusDays(5)}", AccommodationDetailActivity::class.java,
                "accommodationId" to 9L, "checkInDate" to today.plusDays(3), "checkOutDate" to today.plusDays(5), "adultCount" to 2, "children" to emptyList<Int>()),
        )
    }

    @Test
    fun anAccommodationListLinkWithADateNotInIsoFormKeepsTheDefaultStay() {
        val today = LocalDate.now()
        // "-1-5" lacks zero padding, so the check-in cannot be read as an ISO date. The stay stays
        // at seven days out, for one night.
        check(
            Case(MessageStrings.hostAccommodation, "/list?code=HOTEL&areaIds=3&checkInDate=${today.year + 1}-1-5", AccommodationsActivity::class.java,
                "checkInDate" to today.plusDays(7), "checkOutDate" to today.plusDays(8)),
        )
    }

    /**
     * A non-numeric id, a main page without code, an area list with no readable id, a bookingId of
     * "x", a coupon link without codes, and a web link without url each fall back to home.
     */
    @Test
    fun linksWithoutTheIdOrValueTheirScreenNeedsOpenHome() = check(
        Case(MessageStrings.hostAreaMagazines, "/abc", MainActivity::class.java),
        Case(MessageStrings.hostHostDetail, "/abc", MainActivity::class.java),
        Case(MessageStrings.hostAccommodation, "/main", MainActivity::class.java),
        Case(MessageStrings.hostAccommodation, "/list?code=HOTEL&areaIds=x", MainActivity::class.java),
        Case(MessageStrings.hostRenbevan, "/bookings/0123456789abcdef0123456789abcdef?bookingId=x", MainActivity::class.java),
        Case(MessageStrings.hostCouponDownload, "?screenType=home", MainActivity::class.java),
        Case(MessageStrings.hostWebUrl, "", MainActivity::class.java),
    )

    /** The handler reads the link's number as an order id or an activity history id by the link's host: the order host, which no link of the app writes, by a direct call; the history host through the landing screen. */
    @Test
    fun orderDetailLinkReadsItsIdByItsHost() {
        // Builds the link from a host resource and the number 42, then resolves it directly,
        // bypassing the landing screen, and reads the parameter extra of the screen it starts.
        fun open(host: Int, query: String): Any? {
            OrderDetailDeepLink(app, Uri.parse("waugapp://${app.getString(host)}/42$query")).resolve()
            return shadowOf(app).nextStartedActivity.getSerializableExtra("parameter")
        }
        // On the order host, 42 fills the first field, and the voucher flag defaults to false.
        assertEquals(OrderDetailByActivityParameter(42, null, false), open(MessageStrings.ORDER_HOST, ""))
        // On the history host, 42 fills the second field instead, and is_open_voucher=true sets
        // the flag.
        val history = land(MessageStrings.hostOrderDetail, "/42?is_open_voucher=true")
        assertEquals(OrderDetailByActivityParameter(null, 42, true), history.getSerializableExtra("parameter"))
    }
}
