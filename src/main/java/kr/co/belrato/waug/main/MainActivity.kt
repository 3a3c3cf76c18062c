/*
 * Hosts the app's main Compose screen and turns each user action on it into a call that starts
 * another activity, routes a URL, adds a calendar entry, signs out or shows an error toast. The
 * chosen tab or route reaches the screen through BenefitViewModel.navigateTo, which is fed from
 * the "screenRoute" intent extra both on first creation and on every later intent. The companion
 * builds those intents, so an existing instance is reused and switched to another tab rather than
 * stacked again. On creation it also consumes any stored deferred deep link and asks for location
 * permission.
 */
package kr.co.belrato.waug.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import kr.co.belrato.waug.auth.AuthManager
import waug.bases.extensions.setWaugContent
import booking.calendar.CalendarIntentViewData
import settings2.AppPreferences
import kr.co.belrato.waug.util.AlertUtil
import app.booking.util.addToCalendar
import app.booking.util.callDial
import extensions.handleDeepLink
import app.booking.util.toast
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
import feature.magazine.parameter.MagazineAreaFilterScreenParameter
import app.di2.MessageStrings
import app.navigation3.TabItem
import app.booking.model.MiveVanType
import app.res2.StringResources
import app.navigation.UrlRouter
import app.main.MainScreen
import members.MemberRepository
import app.benefit2.BenefitViewModel
import app.booking.viewdata.VoucherInfoViewData

/**
 * The activity holds no state of its own besides the view model. Every action the screen exposes
 * comes back here as a callback that uses this activity as its Context.
 */
class MainActivity : MainBaseActivity() {

    /**
     * The screen observes this view model, and the activity drives it too: onNewIntent and the 401
     * error branch both call navigateTo with a tab label string, not with a TabItem.
     */
    private val viewModel by viewModels<BenefitViewModel>()

    /**
     * Steps run in this order: route the launch intent, compose the screen, consume a deferred
     * deep link, then register the permission launcher. The registration must stay in onCreate,
     * because the Activity Result API only accepts registrations made before the activity is
     * started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch intent is routed only on a fresh start. When the activity is recreated with
        // saved state, this call is skipped, so the user is not sent back to the tab named in the
        // original intent.
        if (savedInstanceState == null) onNewIntent(intent)

        // The screen decides when each callback fires. Some callbacks receive a launcher together
        // with ids, and only some of them pass that launcher on to the started activity, so only
        // those screens can report a result back.
        setWaugContent {
            // In onClickReview the subject string picks the target screen, and a subject matching
            // no branch does nothing. For example, "rentalCar" opens the rental car screen with a
            // default RequiredRentalCarDateData, while "renbevan" ignores the id. onClickBenefit
            // routes a URL joined as scheme + "://" + host, both taken from string resources.
            // onChangeSettings finishes this instance and starts a new one on the my page tab.
            MainScreen(
                mainActivityViewModel = viewModel,
                appVersion = "ver 3.4.1",
                onRequestSignIn = {
                    AuthMainActivity.start(this, 0)
                },
                showToast = this::toast,
                onFinish = this::finish,
                onClickSearch = {
                    SearchActivity.start(this)
                },
                onClickArea = {
                    AreaMainActivity.start(this, it)
                },
                handleUrl = { link ->
                    UrlRouter.routeUrl(this, link)
                },
                addCalendar = { calendarData: CalendarIntentViewData ->
                    this.addToCalendar(
                        title = calendarData.title,
                        startDate = calendarData.startDateTime,
                        endDate = calendarData.endDateTime,
                        description = calendarData.description,
                        location = calendarData.location,
                        allDay = calendarData.allDay
                    )
                },
                onClickWelriViaMap = {
                    WelriViaActivity.start(this)
                },
                onClickSeeCardBannersView = {
                    GalviDorActivity.start(this, it, false)
                },
                onClickSeeBeltBannersView = {
                    GalviDorActivity.start(this, it, true)
                },
                onClickActivity = {
                    ActivityDetailActivity.start(this, it)
                },
                onClickTheme = {
                    ThemeDetailActivity.start(this, it)
                },
                onClickAccommodation = {
                    AccommodationDetailActivity.start(this, it)
                },
                onClickSight = { areaId, regionId ->
                    AreaCyviZoActivity.startActivity(this, areaId, regionId)
                },
                onClickMoreInMagazine = {
                    AreaMagazinesActivity.start(this, it)
                },
                onClickViewAllInBestSeller = { id, initCategoryId ->
                    SybeRelActivity.startActivity(this, id, initCategoryId)
                },
                onClickMoreInNewProduct = {
                    SybeRelActivity.startActivity(this, it, sortKey = "NEW")
                },
                onClickOrder = { launcher, id ->
                    OrderHistoryDetailByActivityActivity.startForResult(this, id, launcher)
                },
                onClickViewVoucher = { voucherInfo: VoucherInfoViewData ->
                    if (voucherInfo.isRaldeNix) {
                        // Mobile vouchers are shown in the app from the order number, the ordered
                        // item and the activity. Every other voucher is opened as a PDF.
                        RaldeNixActivity.start(
                            this,
                            voucherInfo.orderNumber,
                            voucherInfo.orderGoodsId,
                            voucherInfo.activityId
                        )
                    } else {
                        // The PDF viewer gets the activity name as its title and the voucher
                        // files' URLs. No order data is passed for non-mobile vouchers.
                        PDFViewerActivity.start(this, voucherInfo.activityName, voucherInfo.vouchers.filterIsInstance<String>())
                    }
                },
                onClickBookingByAccommodation = { launcher, bookingNumber, id ->
                    BookingDetailByAccommodationActivity.start(this, launcher, bookingNumber, id)
                },
                onClickPhoneInquiry = this::callDial,
                onClickBookingByRenbevan = { launcher, bookingNumber, id ->
                    BookingDetailByRenbevanActivity.startForResult(this, launcher, bookingNumber, id)
                },
                onClickViewVoucherByRenbevan = { bookingNumber, id ->
                    RenbevanTicketActivity.start(this, bookingNumber, id)
                },
                onClickEmptyByRenbevan = {
                    RenbevanMainActivity.start(this)
                },
                onClickBookingByRentalCar = { launcher, bookingNumber, id ->
                    BookingDetailByRentalCarActivity.start(this, launcher, bookingNumber, id)
                },
                onClickEmptyByRentalCar = {
                    RentalCarMainActivity.start(this)
                },
                onClickMagazine = {
                    MagazineDetailActivity.startMagazineDetail(this, it)
                },
                onClickAreaFilter = { launcher, continents, selectedAreas ->
                    MagazineAreaFilterActivity.launch(
                        this,
                        launcher,
                        MagazineAreaFilterScreenParameter(selectedAreas, continents)
                    )
                },
                onClickCollection = { launcher, collectionDocumentId ->
                    CollectionDetailActivity.start(this, collectionDocumentId)
                },
                onClickSignIn = { launcher ->
                    AuthMainActivity.startForResult(this, launcher, 0)
                },
                onClickProfile = { launcher ->
                    ProfileActivity.startForResult(this, launcher)
                },
                onClickAppSetting = { launcher ->
                    SettingsActivity.start(this)
                },
                onClickCoupon = {
                    MyPageCouponActivity.start(this)
                },
                onClickPoint = {
                    PointActivity.start(this)
                },
                onClickReview = { id, subject ->
                    when (subject) {
                        "rentalCar" -> RentalCarObneVanActivity.start(this, id, RequiredRentalCarDateData())
                        "renbevan" -> RenbevanMainActivity.start(this)
                        "accommodation" -> AccommodationDetailActivity.start(this, id)
                        "weldaLorPTP" -> WeldaLorMainActivity.start(this, MiveVanType.PTP)
                        "goods" -> ActivityDetailActivity.start(this, id)
                        "weldaLorPass" -> WeldaLorMainActivity.start(this, MiveVanType.Pass)
                    }
                },
                onClickWriteReview = { launcher, productId, orderGoodsId, subject ->
                    WriteReviewActivity.launchForRange(this, launcher, productId, orderGoodsId, subject)
                },
                onClickCart = {
                    CartActivity.start(this)
                },
                onClickRecentlyActivities = {
                    RecentlyActivitiesActivity.start(this)
                },
                onClickActivityBookings = {
                    OrderHistoryByActivityActivity.start(this)
                },
                onClickAccommodationBookings = {
                    FensaDexActivity.start(this)
                },
                onClickRenbevanBookings = {
                    BookingsByRenbevanActivity.start(this)
                },
                onClickRentalCarBookings = {
                    BookingsByRentalCarActivity.start(this)
                },
                onClickWeldaLorBookings = {
                    BookingsByWeldaLorActivity.start(this, MiveVanType.Pass)
                },
                onClickReviews = {
                    LanlaVoActivity.start(this)
                },
                onClickInquiry = {
                    FaqActivity.start(this)
                },
                onClickBenefit = {
                    UrlRouter.routeUrl(
                        this,
                        getString(StringResources.appScheme) + "://" + getString(StringResources.appHost)
                    )
                },
                onClickTerms = {
                    TermsActivity.start(this)
                },
                onClickWaugCompanyInfo = {
                    CompanyInfoActivity.start(this)
                },
                onClickAreaViewAll = {
                    DestinationActivity.start(this)
                },
                onSighOut = {
                    AuthManager.logout(this)
                    MemberRepository.clear()
                    toast(StringResources.logoutMessage)
                },
                onResetPasswordSuccess = { launcher ->
                    SignInByEmailActivity.launch(this, launcher, true)
                },
                onChangeSettings = {
                    finish()
                    start(this, TabItem.MyPageTab)
                },
                onErrorByRequestMember = { code, message ->
                    AlertUtil.hideProgress()
                    when (code) {
                        // AlertUtil.hideProgress runs before any branch, so the progress indicator
                        // is hidden for every code. For a 400, the server's message is shown when
                        // it has text, and the generic bad-request text is shown otherwise.
                        400 -> if (message.isNotEmpty()) {
                            toast(message)
                        } else {
                            toast(MessageStrings.badRequest)
                        }
                        // A 401 shows the unauthorized message and switches to the home tab
                        // through the same navigateTo path the intents use. The activity stays
                        // open.
                        401 -> {
                            toast(MessageStrings.unauthorized)
                            viewModel.navigateTo(TabItem.HomeTab.label)
                        }
                        // A 404 is the only code that closes the main activity, and it does so
                        // right after the toast.
                        404 -> {
                            toast(MessageStrings.notFound)
                            finish()
                        }
                        // A 405 only shows a toast. Any other code matches no branch, so after the
                        // progress is hidden nothing is shown to the user.
                        405 -> toast(MessageStrings.methodNotAllowed)
                    }
                }
            )
        }

        // A stored deferred deep link is handled once and then cleared.
        val deferredDeepLink = AppPreferences.factory.create(this).getDeferredDeepLink()
        // The check runs on every onCreate, including recreation, unlike the intent routing above.
        // The stored link is cleared only inside handleDeepLink's callback. If that callback does
        // not run, the link stays stored and is tried again on the next creation.
        if (deferredDeepLink.isNotEmpty()) {
            handleDeepLink(deferredDeepLink) {
                // A new preferences instance comes from the factory for the write. Storing the
                // empty value here is what makes the check above skip on later starts.
                AppPreferences.factory.create(this).setDeferredDeepLink("")
            }
        }

        // The permission result itself is not used here.
        CurrentLocationProvider().requestLocationPermission(
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
        )
    }

    /**
     * This is also called directly from onCreate. Because createIntent sets
     * FLAG_ACTIVITY_SINGLE_TOP, an intent sent while this activity is on top arrives here instead
     * of creating a second instance.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without the extra, such as a plain launcher intent, falls back to the home
        // tab's label.
        viewModel.navigateTo(intent.getStringExtra("screenRoute") ?: TabItem.HomeTab.label)
    }

    /**
     * The companion is named navigator, so callers reach these helpers as MainActivity.start or
     * MainActivity.createIntent.
     */
    companion object navigator {

        /**
         * Builds the one intent shape this activity reads. The route travels as the TabItem's
         * label, and the default is the home tab.
         */
        fun createIntent(context: Context, navItem: TabItem = TabItem.HomeTab): Intent {
            return Intent(context, MainActivity::class.java).apply {
                // The key must match the one read in onNewIntent, or every navigation falls back
                // to home.
                putExtra("screenRoute", navItem.label)
                // NEW_TASK lets contexts that are not activities start this screen. CLEAR_TOP
                // removes any activities stacked above an existing MainActivity. SINGLE_TOP then
                // hands the intent to that instance's onNewIntent. So starting the my page tab
                // from a detail screen pops back to the existing main screen and switches its tab.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

        /**
         * Used by other screens and by onChangeSettings, which passes TabItem.MyPageTab after
         * finishing this instance.
         */
        fun start(context: Context, navItem: TabItem = TabItem.HomeTab) {
            context.startActivity(createIntent(context, navItem))
        }

        /**
         * Opens the tab at [tabIndex] in the navigation bar's order (home, my trip, magazine,
         * collection, my page); an index outside it opens home.
         */
        fun startWithTab(context: Context, tabIndex: Int) {
            // The list's order is what maps an index to a tab. For example, startWithTab(context,
            // 2) opens MagazineTab.
            val tabs = listOf(TabItem.HomeTab, TabItem.MyTripTab, TabItem.MagazineTab, TabItem.CollectionTab, TabItem.MyPageTab)
            // getOrElse covers both ends of the range: an index of 5 or -1 has no element, so
            // HomeTab is used.
            start(context, tabs.getOrElse(tabIndex) { TabItem.HomeTab })
        }
    }
}
