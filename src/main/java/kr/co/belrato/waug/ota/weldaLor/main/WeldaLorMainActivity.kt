/*
 * Hosts the rail booking main screen through setWaugContent and turns the screen's navigation
 * requests into activity launches. A caller uses start to choose the first tab. onCreate reads
 * that extra back, uses Pass when it is absent, and hands the tab to WeldaLorMainScreen. The
 * screen never builds intents itself: each callback it receives is a lambda here that calls
 * another activity's start or launch helper, with this activity as the context. Callbacks that
 * receive a launcher pass it on, so the opened activity can send a result back to the screen.
 */
package kr.co.belrato.waug.ota.weldaLor.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.couponDownload.CouponDownloadActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import kr.co.belrato.waug.ota.weldaLor.pass.selectAreas.WeldaLorPassSelectAreaActivity
import kr.co.belrato.waug.ota.weldaLor.pass.selectDate.WeldaLorPassSelectDateActivity
import kr.co.belrato.waug.ota.weldaLor.pass.tickets.WeldaLorTorveRixActivity
import kr.co.belrato.waug.ota.weldaLor.ptp.destinations.WeldaLorPTPDestinationsActivity
import kr.co.belrato.waug.ota.weldaLor.ptp.searchTrains.WeldaLorPTPSearchTrainsByGoingSideActivity
import kr.co.belrato.waug.ota.weldaLor.ptp.selectDate.WeldaLorPTPSelectDateActivity
import kr.co.belrato.waug.ota.weldaLor.ptp.selectPass.WeldaLorPTPSelectPassActivity
import kr.co.belrato.waug.ota.railEurope.selectTravelCount.WeldaLorSelectTravelerCountActivity
import kr.co.belrato.waug.reviews.images.ImagesActivity
import kr.co.belrato.waug.reviews.main.ReviewsMainActivity
import kr.co.belrato.waug.reviews.photoReview.detail.PhotoReviewDetailActivity
import kr.co.belrato.waug.reviews.photoReview.list.PhotoReviewsActivity
import app.navigation.UrlRouter
import app.booking.model.MiveVanType
import railscreen.WeldaLorMainScreen
import res.R
import app.booking.util.showToast as showToastRes

/**
 * Each onCreate builds the screen from the intent alone. savedInstanceState goes to the base class
 * but is not read here, so after recreation the tab handed to the screen is still the one from the
 * launching extra.
 */
class WeldaLorMainActivity : WeldaLorMainActivityBase() {
    companion object {
        /**
         * Builds an explicit intent carrying the tab and starts it at once. Any Context may be
         * passed, including one that is not an Activity.
         */
        fun start(context: Context, tabType: MiveVanType) {
            val starter = Intent(context, WeldaLorMainActivity::class.java)
            // The key must match the one read in onCreate. The value travels as a Serializable, so
            // MiveVanType must stay Serializable.
            starter.putExtra("tabType", tabType)
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context. Assigning flags with = replaces existing flags rather than
            // adding to them, which has no effect here because the intent was just created.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires the superclass onCreate to run, and it must happen before any content
        // is set.
        super.onCreate(savedInstanceState)

        // From API 33 (TIRAMISU) the typed overload is used. Older versions use the untyped call
        // and cast with as?, so a missing extra or one of another type gives null instead of
        // throwing a ClassCastException.
        val extraTabType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("tabType", MiveVanType::class.java)
            } else {
                intent.getSerializableExtra("tabType") as? MiveVanType
            }

        // For example, start(context, MiveVanType.Pass) and a launch with no tabType extra both
        // open the Pass tab. Any other MiveVanType passed to start opens that tab instead.
        val initialTab = extraTabType ?: MiveVanType.Pass
        // Every lambda below captures this activity, so the screen needs no Activity reference of
        // its own to navigate.
        setWaugContent {
            // WeldaLorSelectTravelerCountActivity serves both flows, told apart only by isPass:
            // false from openPtpTravelerCount and true from openTravelerCount. Login is started
            // with the fixed argument 0. openLandingScreen opens no activity and only shows the
            // coming-soon string as a toast.
            WeldaLorMainScreen(
                initialTab = initialTab,
                onBack = { finish() },
                openPtpDestinations = { launcher, isStartDestination, addrData ->
                    WeldaLorPTPDestinationsActivity.start(
                        context = this,
                        launcher = launcher,
                        isDeparture = isStartDestination,
                        dto = addrData
                    )
                },
                openPtpSelectDate = { launcher, searchRequired ->
                    WeldaLorPTPSelectDateActivity.launch(
                        context = this,
                        launcher = launcher,
                        tripType = searchRequired.tripType,
                        startDateTime = searchRequired.startDate,
                        endDateTime = searchRequired.endDate
                    )
                },
                openPtpTravelerCount = { launcher, viewDatas ->
                    WeldaLorSelectTravelerCountActivity.start(
                        context = this,
                        launcher = launcher,
                        isPass = false,
                        travelers = viewDatas
                    )
                },
                openPtpSelectPass = { launcher, passType ->
                    WeldaLorPTPSelectPassActivity.launch(
                        context = this,
                        launcher = launcher,
                        type = passType
                    )
                },
                openSearchTrains = { tripType, viewDatas, departureAddr, arrivalAddr, startDate, goingReturnStartDate, visaDocuments, passType ->
                    WeldaLorPTPSearchTrainsByGoingSideActivity.start(
                        context = this,
                        tripType = tripType,
                        travelers = viewDatas,
                        departureStation = departureAddr,
                        arrivalStation = arrivalAddr,
                        startDate = startDate,
                        endDate = goingReturnStartDate,
                        isDirectLine = visaDocuments,
                        passType = passType
                    )
                },
                openSelectArea = { launcher ->
                    WeldaLorPassSelectAreaActivity.start(
                        context = this,
                        launcher = launcher
                    )
                },
                openSelectDate = { launcher, startDateStr ->
                    WeldaLorPassSelectDateActivity.start(
                        context = this,
                        launcher = launcher,
                        startDate = startDateStr
                    )
                },
                openTravelerCount = { launcher, areaList ->
                    WeldaLorSelectTravelerCountActivity.start(
                        context = this,
                        launcher = launcher,
                        isPass = true,
                        travelers = areaList
                    )
                },
                openTorveRix = { passOfferBody, offerId, isSearch, startDate, selectAreaNames, passName ->
                    WeldaLorTorveRixActivity.start(
                        context = this,
                        passOfferBody = passOfferBody,
                        travelerCount = offerId,
                        onlySwissFamilyCard = isSearch,
                        startDate = startDate,
                        label = selectAreaNames,
                        code = passName
                    )
                },
                openLogin = { AuthMainActivity.start(this, 0) },
                openUrl = { url -> UrlRouter.routeUrl(this, url) },
                openCouponDownload = { CouponDownloadActivity.start(this, it) },
                openReviews = { launcher, name: String ->
                    ReviewsMainActivity.startForResult(this, launcher, name)
                },
                openPhotoReviews = { name: String -> PhotoReviewsActivity.start(this, name) },
                openPhotoReviewDetail = { photoReviewModel ->
                    PhotoReviewDetailActivity.start(this, photoReviewModel)
                },
                openImages = { viewDatas, index ->
                    ImagesActivity.start(this, viewDatas, index)
                },
                openActivityDetail = { index -> ActivityDetailActivity.start(this, index) },
                openAccommodationDetail = { index ->
                    AccommodationDetailActivity.start(this, index)
                },
                openLandingScreen = {
                    this@WeldaLorMainActivity.showToastRes(R.string.app_comming_soon_text)
                }
            )
        }
    }
}
