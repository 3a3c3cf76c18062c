package kr.co.belrato.waug.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import auth.AuthManager
import base.setWaugContent
import booking.calendar.CalendarIntentViewData
import settings2.AppPreferences
import common.ProgressHelper
import extensions.addToCalendar
import extensions.callDial
import extensions.handleDeepLink
import extensions.toast
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.activity.raldeNix.RaldeNixActivity
import kr.co.belrato.waug.activity.orders.detail.OrderHistoryDetailByActivityActivity
import kr.co.belrato.waug.activity.orders.list.OrderHistoryByActivityActivity
import kr.co.belrato.waug.areas.categories.SybeRelActivity
import kr.co.belrato.waug.areas.cyviZo.AreaCyviZoActivity
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.signIn.SignInByEmailActivity
import kr.co.belrato.waug.magazines.detail.MagazineDetailActivity
import kr.co.belrato.waug.magazines.list.AreaMagazinesActivity
import kr.co.belrato.waug.main.banners.GalviDorActivity
import kr.co.belrato.waug.main.collection.CollectionDetailActivity
import kr.co.belrato.waug.main.destination.DestinationActivity
import kr.co.belrato.waug.main.magazine.MagazineAreaFilterActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.mypage.companyInfo.CompanyInfoActivity
import kr.co.belrato.waug.main.mypage.coupon.MyPageCouponActivity
import kr.co.belrato.waug.main.mypage.faq.FaqActivity
import kr.co.belrato.waug.main.mypage.point.PointActivity
import kr.co.belrato.waug.main.mypage.profile.ProfileActivity
import kr.co.belrato.waug.main.mypage.recently.RecentlyActivitiesActivity
import kr.co.belrato.waug.main.mypage.settings.SettingsActivity
import kr.co.belrato.waug.main.mypage.terms.TermsActivity
import kr.co.belrato.waug.main.welriVia.WelriViaActivity
import kr.co.belrato.waug.main.search.SearchActivity
import kr.co.belrato.waug.main.themes.ThemeDetailActivity
import kr.co.belrato.waug.ota.accommodations.bookings.detail.BookingDetailByAccommodationActivity
import kr.co.belrato.waug.ota.accommodations.bookings.list.FensaDexActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanMainActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanTicketActivity
import kr.co.belrato.waug.ota.renbevan.bookings.detail.BookingDetailByRenbevanActivity
import kr.co.belrato.waug.ota.renbevan.bookings.list.BookingsByRenbevanActivity
import kr.co.belrato.waug.ota.weldaLor.bookings.main.BookingsByWeldaLorActivity
import kr.co.belrato.waug.ota.weldaLor.main.WeldaLorMainActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarObneVanActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarMainActivity
import kr.co.belrato.waug.ota.rentalcar.bookings.detail.BookingDetailByRentalCarActivity
import kr.co.belrato.waug.ota.rentalcar.bookings.list.BookingsByRentalCarActivity
import kr.co.belrato.waug.pdfViewer.PDFViewerActivity
import kr.co.belrato.waug.reviews.lanlaVo.LanlaVoActivity
import kr.co.belrato.waug.reviews.write.WriteReviewActivity
import app.location.CurrentLocationProvider
import magazine.MagazineAreaFilterScreenParameter
import app.di2.MessageStrings
import app.navigation3.TabItem
import app.booking.model.MiveVanType
import app.res2.StringResources
import app.navigation.UrlRouter
import app.main.MainScreen
import session.SessionStore
import app.benefit2.BenefitViewModel
import app.booking.viewdata.VoucherInfoViewData

/**
 * Hosts the main Compose screen and turns its navigation callbacks into Activity launches. It also
 * handles a stored deferred deep link and asks for location permission on each creation.
 */
class MainActivity : MainBaseActivity() {

    /**
     * This one instance is shared by the composed screen, onNewIntent and the HTTP error handler.
     * Tab changes made from intents or errors reach the screen through it.
     */
    private val viewModel by viewModels<BenefitViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routes the launch intent through the same path as later intents, so a "screenRoute"
        // extra picks the starting tab on first creation as well as on reuse. The content is set
        // afterwards, so the tab is already chosen when the screen first composes.
        onNewIntent(intent)

        setWaugContent {
            // Each callback maps a screen event to an Activity launch. openBySubject has no else
            // branch, so an unknown subject opens nothing. In restartOnMyPage, finish() runs
            // before start(), so the relaunch arrives with CLEAR_TOP and SINGLE_TOP and lands on
            // the MyPage tab.
            MainScreen(
                viewModel = viewModel,
                versionText = "ver 3.4.1",
                openLogin = {
                    AuthMainActivity.start(this, 0)
                },
                openMessage = this::toast,
                onBackPressed = this::finish,
                openSearch = {
                    SearchActivity.start(this)
                },
                openAreaMain = {
                    AreaMainActivity.start(this, it)
                },
                openLink = { link ->
                    UrlRouter.open(this, link)
                },
                addToCalendar = { calendarData: CalendarIntentViewData ->
                    this.addToCalendar(
                        calendarData.title,
                        calendarData.beginTime,
                        calendarData.endTime,
                        calendarData.description,
                        calendarData.location,
                        calendarData.timeZone
                    )
                },
                openWelriVia = {
                    WelriViaActivity.start(this)
                },
                openPromotions = {
                    GalviDorActivity.start(this, it, false)
                },
                openGalviDor = {
                    GalviDorActivity.start(this, it, true)
                },
                openActivityDetail = {
                    ActivityDetailActivity.start(this, it)
                },
                openTheme = {
                    ThemeDetailActivity.start(this, it)
                },
                openAccommodationDetail = {
                    AccommodationDetailActivity.start(this, it)
                },
                openAreaCyviZo = { areaId, regionId ->
                    AreaCyviZoActivity.startActivity(this, areaId, regionId)
                },
                openAreaMagazines = {
                    AreaMagazinesActivity.start(this, it)
                },
                openSybeRel = { id, initCategoryId ->
                    SybeRelActivity.startActivity(this, id, initCategoryId)
                },
                openNewSybeRel = {
                    SybeRelActivity.startActivity(this, it, categoryType = "NEW")
                },
                openActivityOrderDetail = { launcher, id ->
                    OrderHistoryDetailByActivityActivity.start(this, id, launcher)
                },
                openVoucher = { voucherInfo: VoucherInfoViewData ->
                    if (voucherInfo.isMobile) {
                        // Mobile vouchers are shown in the app from the product name, voucher
                        // number and order id. Every other voucher is opened as a PDF.
                        RaldeNixActivity.start(
                            this,
                            voucherInfo.productName,
                            voucherInfo.voucherNumber,
                            voucherInfo.orderId
                        )
                    } else {
                        // The PDF viewer gets only the URL and file name. No order data is passed
                        // for non-mobile vouchers.
                        PDFViewerActivity.start(this, voucherInfo.pdfUrl, voucherInfo.fileName)
                    }
                },
                openFenvoRioDetail = { launcher, bookingNumber, id ->
                    BookingDetailByAccommodationActivity.start(this, launcher, bookingNumber, id)
                },
                callTo = this::callDial,
                openSolriRoDetail = { launcher, bookingNumber, id ->
                    BookingDetailByRenbevanActivity.start(this, launcher, bookingNumber, id)
                },
                openRenbevanTicket = { bookingNumber, id ->
                    RenbevanTicketActivity.start(this, bookingNumber, id)
                },
                openRenbevanMain = {
                    RenbevanMainActivity.start(this)
                },
                openTalneVanDetail = { launcher, bookingNumber, id ->
                    BookingDetailByRentalCarActivity.start(this, launcher, bookingNumber, id)
                },
                openRentalCarMain = {
                    RentalCarMainActivity.start(this)
                },
                openMagazineDetail = {
                    MagazineDetailActivity.start(this, it)
                },
                openMagazineAreaFilter = { launcher, continents, selectedAreas ->
                    MagazineAreaFilterActivity.start(
                        this,
                        launcher,
                        MagazineAreaFilterScreenParameter(selectedAreas, continents)
                    )
                },
                openCollectionDetail = { launcher, collectionDocumentId ->
                    CollectionDetailActivity.start(this, launcher, collectionDocumentId)
                },
                openAuthMain = { launcher ->
                    AuthMainActivity.startForResult(this, launcher, 0)
                },
                openProfile = { launcher ->
                    ProfileActivity.start(this, launcher)
                },
                openSettings = { launcher ->
                    SettingsActivity.start(this, launcher)
                },
                openCoupons = {
                    MyPageCouponActivity.start(this)
                },
                openPoints = {
                    PointActivity.start(this)
                },
                openBySubject = { id, subject ->
                    when (subject) {
                        "rentalCar" -> RentalCarObneVanActivity.start(this, id, RequiredRentalCarDateData())
                        "renbevan" -> RenbevanMainActivity.start(this)
                        "accommodation" -> AccommodationDetailActivity.start(this, id)
                        "weldaLorPTP" -> WeldaLorMainActivity.start(this, MiveVanType.PTP)
                        "goods" -> ActivityDetailActivity.start(this, id)
                        "weldaLorPass" -> WeldaLorMainActivity.start(this, MiveVanType.Pass)
                    }
                },
                openWriteReview = { launcher, number1, number2, subject ->
                    WriteReviewActivity.start(this, launcher, number1, number2, subject)
                },
                openCart = {
                    CartActivity.start(this)
                },
                openRecentlyActivities = {
                    RecentlyActivitiesActivity.start(this)
                },
                openActivityOrders = {
                    OrderHistoryByActivityActivity.start(this)
                },
                openAccommodationBookings = {
                    FensaDexActivity.start(this)
                },
                openRenbevanBookings = {
                    BookingsByRenbevanActivity.start(this)
                },
                openRentalCarBookings = {
                    BookingsByRentalCarActivity.start(this)
                },
                openWeldaLorBookings = {
                    BookingsByWeldaLorActivity.start(this, MiveVanType.Pass)
                },
                openLanlaVo = {
                    LanlaVoActivity.start(this)
                },
                openFaq = {
                    FaqActivity.start(this)
                },
                openAppLink = {
                    UrlRouter.open(
                        this,
                        getString(StringResources.appScheme) + "://" + getString(StringResources.appHost)
                    )
                },
                openTerms = {
                    TermsActivity.start(this)
                },
                openCompanyInfo = {
                    CompanyInfoActivity.start(this)
                },
                openDestination = {
                    DestinationActivity.start(this)
                },
                logout = {
                    AuthManager.logout(this)
                    SessionStore.getInstance().clear()
                    toast(StringResources.logoutMessage)
                },
                openSignIn = { launcher ->
                    SignInByEmailActivity.start(this, launcher, true)
                },
                restartOnMyPage = {
                    finish()
                    start(this, TabItem.MyPageTab)
                },
                onHttpError = { code, message ->
                    ProgressHelper.hide(this)
                    when (code) {
                        // Progress is hidden for every code before this branch. Codes other than
                        // 400, 401, 404 and 405 show no message. A 400 prefers the server's
                        // message and uses the generic text only when that message is empty.
                        400 -> if (message.isNotEmpty()) {
                            toast(message)
                        } else {
                            toast(MessageStrings.badRequest)
                        }
                        401 -> {
                            toast(MessageStrings.unauthorized)
                            // An unauthorized response moves the screen to the home tab, using the
                            // same label route that onNewIntent uses.
                            viewModel.navigateTo(TabItem.HomeTab.label)
                        }
                        404 -> {
                            toast(MessageStrings.notFound)
                            // A 404 closes MainActivity itself, not just the screen that made the
                            // request.
                            finish()
                        }
                        405 -> toast(MessageStrings.methodNotAllowed)
                    }
                }
            )
        }

        // A stored deferred deep link is handled once and then cleared.
        val deferredDeepLink = AppPreferences.factory.create(this).getDeferredDeepLink()
        // An empty string means no deferred deep link is stored.
        if (deferredDeepLink.isNotEmpty()) {
            handleDeepLink(deferredDeepLink) {
                // The stored link is cleared only from this callback, so it stays stored until
                // handleDeepLink invokes it and may be handled again on a later onCreate.
                AppPreferences.factory.create(this).setDeferredDeepLink("")
            }
        }

        // The permission result itself is not used here.
        CurrentLocationProvider.factory.create().requestLocationPermission(
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A missing "screenRoute" extra falls back to the home tab, so a plain launch intent
        // always resets to home rather than keeping the current tab.
        viewModel.navigateTo(intent.getStringExtra("screenRoute") ?: TabItem.HomeTab.label)
    }

    /**
     * The single entry point for opening the main screen on a given tab. It is also used
     * internally to restart on MyPage.
     */
    companion object Navigator {

        /**
         * Puts the tab's label under the "screenRoute" extra that onNewIntent reads. For example,
         * createIntent(context, TabItem.MyPageTab) opens or reuses MainActivity on the MyPage tab.
         */
        fun createIntent(context: Context, navItem: TabItem = TabItem.HomeTab): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("screenRoute", navItem.label)
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and delivers the intent
                // to onNewIntent instead of creating a second instance. NEW_TASK lets callers
                // start it from a non-Activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

        fun start(context: Context, navItem: TabItem = TabItem.HomeTab) {
            context.startActivity(createIntent(context, navItem))
        }
    }
}
