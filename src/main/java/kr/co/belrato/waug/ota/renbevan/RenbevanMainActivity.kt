/*
 * Hosts the RenbeVan train booking home screen and turns each of its user actions into navigation.
 * onCreate builds one lambda per action and hands them all to RenbevanMainScreen. Sign-in,
 * stations, dates, passengers and the review list take a launcher supplied by the screen, so their
 * results return to it, while the other actions just start a detail screen. The search action
 * bundles the chosen trip into a RenbevanTrainsParameter and opens the train list.
 */
package kr.co.belrato.waug.ota.renbevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.toast
import renbevan.model.RenbevanStation
import renbevan.model.OperationType
import app.renbevan.params.RenbevanTrainsParameter
import app.navigation.UrlRouter
import main.RenbevanMainScreen
import review.data.PhotoReviewViewData
import java.time.LocalDate
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import kr.co.belrato.waug.reviews.images.ImagesActivity
import kr.co.belrato.waug.reviews.main.ReviewsMainActivity
import kr.co.belrato.waug.reviews.photoReview.detail.PhotoReviewDetailActivity
import kr.co.belrato.waug.reviews.photoReview.list.PhotoReviewsActivity

/**
 * RenbeVan 기차 예약 메인 화면
 */
class RenbevanMainActivity : RenbevanMainActivityBase() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RenbevanMainActivity::class.java)
            // Android refuses startActivity from a non-Activity Context unless this flag is set,
            // so start can be called with any Context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }


    /**
     * 생성 라이프사이클
     * @see Activity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWaugContent {
            val activity = this@RenbevanMainActivity

            val onBack = {
                activity.finish()
            }

            // Sign-in goes through the screen's launcher, so the outcome is delivered to the
            // screen rather than to this activity.
            val onSignIn = { launcher: ActivityResultLauncher<Intent> ->
                AuthMainActivity.startForResult(activity, launcher, 0)
            }

            val onShowToast = { message: String ->
                activity.toast(message)
            }

            val onUrlClick = { url: String ->
                UrlRouter.routeUrl(activity, url)
            }

            // Both station callbacks open the same picker. The last argument (true here, false in
            // the inbound one) is all that tells it which end of the trip is being chosen, and
            // stationName is the current choice, possibly null.
            val onOutboundStationClick = { launcher: ActivityResultLauncher<Intent>, stationName: String? ->
                RenbevanStationActivity.start(activity, launcher, stationName, true)
            }

            val onInboundStationClick = { launcher: ActivityResultLauncher<Intent>, stationName: String? ->
                RenbevanStationActivity.start(activity, launcher, stationName, false)
            }

            // The calendar returns its picks through this launcher as the changedDepartureDate and
            // changedArrivalDate ISO strings, with RESULT_OK only when the user confirms.
            val onCalendarClick = { launcher: ActivityResultLauncher<Intent>, operationType: OperationType, departureDate: LocalDate, arrivalDate: LocalDate ->
                RenbevanCalendarActivity.start(activity, launcher, operationType, departureDate, arrivalDate)
            }

            // The current adult and child counts are forwarded to the picker, whose answer returns
            // through the launcher.
            val onPassengersClick = { launcher: ActivityResultLauncher<Intent>, adults: Int, children: Int ->
                RenbevanPassengersActivity.start(activity, launcher, adults, children)
            }

            // The "renbevan" key selects which reviews to show and must match the one passed to the
            // photo review list.
            val onReviewsClick = { launcher: ActivityResultLauncher<Intent> ->
                ReviewsMainActivity.startForResult(activity, launcher, "renbevan")
            }

            // Unlike the full review list, the photo review list is started without a launcher, so
            // it returns nothing to the screen.
            val onPhotoReviewsClick = {
                PhotoReviewsActivity.start(activity, "renbevan")
            }

            val onPhotoReviewClick = { photoReview: PhotoReviewViewData ->
                PhotoReviewDetailActivity.start(activity, photoReview)
            }

            // initialIndex is forwarded unchanged with the image list and is not checked against
            // the list size here.
            val onImagesClick = { images: List<String>, initialIndex: Int ->
                ImagesActivity.start(activity, images, initialIndex)
            }

            // seq here and hotelSeq below are passed unchanged to their detail screens.
            val onActivityClick = { seq: Long ->
                ActivityDetailActivity.start(activity, seq)
            }

            val onAccommodationClick = { hotelSeq: Long ->
                AccommodationDetailActivity.start(activity, hotelSeq)
            }

            // Arguments go to RenbevanTrainsParameter by position, so their order must follow its
            // constructor. Swapping the two stations or the two dates would still compile but
            // would search the wrong trip.
            val onTrainsClick = { operationType: OperationType, outboundStation: RenbevanStation, inboundStation: RenbevanStation, departureDate: LocalDate, arrivalDate: LocalDate, adults: Int, children: Int ->
                RenbevanTrainsActivity.start(
                    activity,
                    RenbevanTrainsParameter(operationType, outboundStation, inboundStation, departureDate, arrivalDate, adults, children)
                )
            }

            // The screen's departure and arrival parameters are wired to the outbound and inbound
            // callbacks. The goods-in-section click opens an activity detail, not an
            // accommodation.
            RenbevanMainScreen(
                onFinish = onBack,
                onRequestSignIn = onSignIn,
                showToast = onShowToast,
                handleUrl = onUrlClick,
                onChooseDepartureStation = onOutboundStationClick,
                onChooseArrivalStation = onInboundStationClick,
                onChooseDate = onCalendarClick,
                onChoosePassenger = onPassengersClick,
                onClickReviewMore = onReviewsClick,
                onClickSeeReviewImageList = onPhotoReviewsClick,
                onClickReviewPhoto = onPhotoReviewClick,
                onClickReviewImage = onImagesClick,
                onClickGoodsInSection = onActivityClick,
                onClickAccommodationInSection = onAccommodationClick,
                onClickSearch = onTrainsClick
            )
        }
    }
}
