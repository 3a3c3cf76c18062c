/*
 * Connects the shared composable AccommodationDetailScreen to this app's Android screens.
 * content() passes the constructor's search values to the screen together with a set of lambdas.
 * Each lambda forwards the screen's arguments to a private companion helper, and the helper starts
 * another activity with the hosting AccommodationDetailActivity as its context. Some callbacks
 * receive an ActivityResultLauncher from the screen, so results from the calendar, guest
 * selection, reviews and phone verification go to whoever registered that launcher, not to this
 * class. The class keeps no state beyond its constructor values.
 */
package kr.co.belrato.waug.ota.accommodations.detail

import app.accommodation.detail.AccommodationDetailScreen
import android.content.Intent
import androidx.compose.runtime.Composable
import channel.ChannelBootstrap
import com.google.android.gms.maps.model.LatLng
import androidx.activity.result.ActivityResultLauncher
import java.time.LocalDate
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.main.couponDownload.CouponDownloadActivity
import kr.co.belrato.waug.main.map.MapActivity
import kr.co.belrato.waug.ota.accommodations.calendar.AccommodationCalendarActivity
import kr.co.belrato.waug.ota.accommodations.roomDetail.AccommodationRoomDetailActivity
import kr.co.belrato.waug.ota.accommodations.fendeLin.AccommodationFendeLinActivity
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import kr.co.belrato.waug.reviews.images.ImagesActivity
import kr.co.belrato.waug.reviews.main.ReviewsMainActivity
import kr.co.belrato.waug.reviews.photoReview.detail.PhotoReviewDetailActivity
import kr.co.belrato.waug.reviews.photoReview.list.PhotoReviewsActivity
import app.navigation.UrlRouter
import review.data.PhotoReviewViewData
import kr.co.belrato.waug.extensions.utils.addToClipboard
import app.booking.util.callDial
import kr.co.belrato.waug.extensions.utils.share
import app.booking.util.toast

/**
 * All fields are read-only and set once from the Intent in onCreate, so every recomposition of
 * content() passes the same initial search values. Any later date or guest change is sent back
 * through the callback arguments, not through these fields.
 */
class DetailContent(
    private val accommodationId: Long,
    private val checkInDate: LocalDate,
    private val checkOutDate: LocalDate,
    private val adultCount: Int,
    private val children: List<Int>,
    private val activity: AccommodationDetailActivity
) {
    @Composable
    fun content() {
        AccommodationDetailScreen(
                    accommodationId = accommodationId,
                    checkInDate = checkInDate,
                    checkOutDate = checkOutDate,
                    adultCount = adultCount,
                    children = children,
                    _onBackClick = { activity.finish() },
                    _gotoAuth = { openAuth(activity, it) },
                    _showToastText = { activity.toast(it) },
                    _shareAccommodation = { activity.share(it) },
                    _shareSupplydataAccommodation = { activity.addToClipboard(it) },
                    _routeUrl = { openUrl(activity, it) },
                    _openImageGallery = { openImageGallery(activity, it) },
                    _openCouponDownload = { openCouponDownload(activity, it) },
                    _openCalendar = { launcher, checkInDate, checkOutDate ->
                        openCalendar(activity, launcher, checkInDate, checkOutDate)
                    },
                    _openRoomSelectGuest = { launcher, adultCount, children ->
                        openGuestSelect(activity, launcher, adultCount, children)
                    },
                    _openRoomDetail = { roomIdx, agencyId, agentPriceId, checkInDate, checkOutDate, guestCount, guestChildren ->
                        openRoomDetail(
                            activity, accommodationId, roomIdx, agencyId, agentPriceId,
                            checkInDate, checkOutDate, guestCount, guestChildren
                        )
                    },
                    _showShareBottomSheet = { activity.callDial(it) },
                    gotoMapActivity = { title, latLng -> openMap(activity, title, latLng) },
                    gotoReviewsActivity = { openReviews(activity, accommodationId, it) },
                    openPhotoReviewsActivity = { openPhotoReviews(activity, accommodationId) },
                    openPhotoReviewDetailActivity = { openPhotoReviewDetail(activity, it) },
                    openImagesActivity = { images, idx -> openImages(activity, images, idx) },
                    gotoAccommodationDetail = { id, checkIn, checkOut, guests, children ->
                        openAccommodationDetail(activity, id, checkIn, checkOut, guests, children)
                    },
                    activityDetailActivity = { openActivityDetail(activity, it) },
                    verifyPhoneNumberActivity = { openVerifyPhone(activity, it) },
                    openTalk = { openSupport(activity) },
                    goToRenleVel = { bookingNumber -> openRenleVel(activity, bookingNumber) }
                )
    }

    companion object {
        private fun openRenleVel(activity: AccommodationDetailActivity, bookingNumber: String) {
            RenleVelActivity.start(activity, bookingNumber)
        }

        private fun openUrl(activity: AccommodationDetailActivity, url: String) {
            UrlRouter.routeUrl(activity, url)
        }

        /**
         * The gallery always opens at the first image, while openImages starts at the index the
         * screen passes in.
         */
        private fun openImageGallery(activity: AccommodationDetailActivity, images: List<String>) {
            ImagesActivity.start(activity, images, 0)
        }

        private fun openCouponDownload(activity: AccommodationDetailActivity, couponCode: String) {
            CouponDownloadActivity.start(activity, couponCode)
        }

        /**
         * The chosen dates return to the given launcher.
         */
        private fun openCalendar(
            activity: AccommodationDetailActivity,
            activityLauncher: ActivityResultLauncher<Intent>,
            checkInDate: LocalDate,
            checkOutDate: LocalDate
        ) {
            AccommodationCalendarActivity.start(
                context = activity,
                launcher = activityLauncher,
                checkInDate = checkInDate,
                checkOutDate = checkOutDate
            )
        }

        /**
         * This helper only starts verification; the result goes to the launcher's registered
         * callback.
         */
        private fun openVerifyPhone(activity: AccommodationDetailActivity, activityLauncher: ActivityResultLauncher<Intent>) {
            VerifyPhoneNumberActivity.launch(
                context = activity,
                launcher = activityLauncher
            )
        }

        /**
         * The current adult count and children are passed as the starting values; the edited
         * guests come back through the launcher.
         */
        private fun openGuestSelect(
            activity: AccommodationDetailActivity,
            activityLauncher: ActivityResultLauncher<Intent>,
            adultCount: Int,
            children: List<Int>
        ) {
            AccommodationFendeLinActivity.launch(
                context = activity,
                launcher = activityLauncher,
                adultCount = adultCount,
                children = children
            )
        }

        private fun openRoomDetail(
            activity: AccommodationDetailActivity,
            accommodationId: Long,
            roomIdx: Long,
            agencyId: Int,
            agentPriceId: String,
            checkInDate: LocalDate,
            checkOutDate: LocalDate,
            guestCount: Int,
            guestChildren: List<Int>
        ) {
            // The screen's roomIdx becomes roomId, and its guestCount is passed as adultCount.
            AccommodationRoomDetailActivity.start(
                context = activity,
                accommodationId = accommodationId,
                roomId = roomIdx,
                agencyId = agencyId,
                agentPriceId = agentPriceId,
                checkInDate = checkInDate,
                checkOutDate = checkOutDate,
                adultCount = guestCount,
                children = guestChildren
            )
        }

        private fun openAuth(activity: AccommodationDetailActivity, requestCode: Int) {
            AuthMainActivity.start(activity, requestCode)
        }

        private fun openMap(activity: AccommodationDetailActivity, title: String, latLng: LatLng) {
            // LatLng is split into plain latitude and longitude doubles for the map screen's start
            // call.
            MapActivity.start(
                context = activity,
                title = title,
                latitude = latLng.latitude,
                longitude = latLng.longitude
            )
        }

        private fun openReviews(
            activity: AccommodationDetailActivity,
            accommodationId: Long,
            activityLauncher: ActivityResultLauncher<Intent>
        ) {
            // The subject is the fixed string "accommodation" paired with this accommodation's id,
            // the same pair openPhotoReviews uses. The launcher receives the reviews screen's
            // result.
            ReviewsMainActivity.startForResult(
                context = activity,
                launcher = activityLauncher,
                subject = "accommodation",
                id = accommodationId
            )
        }

        private fun openPhotoReviews(activity: AccommodationDetailActivity, accommodationId: Long) {
            PhotoReviewsActivity.start(
                context = activity,
                subject = "accommodation",
                contentId = accommodationId
            )
        }

        private fun openPhotoReviewDetail(activity: AccommodationDetailActivity, photoReview: PhotoReviewViewData) {
            PhotoReviewDetailActivity.start(activity, photoReview)
        }

        private fun openImages(activity: AccommodationDetailActivity, images: List<String>, idx: Int) {
            ImagesActivity.start(activity, images, idx)
        }

        private fun openAccommodationDetail(
            activity: AccommodationDetailActivity,
            accommodationId: Long,
            checkInDate: LocalDate,
            checkOutDate: LocalDate,
            adultCount: Int,
            children: List<Int>
        ) {
            // This opens the same activity class again. Its start sets FLAG_ACTIVITY_NEW_TASK, and
            // because the dates here are non-null, the new instance's onCreate closes only if the
            // id is -1.
            AccommodationDetailActivity.start(
                context = activity,
                accommodationId = accommodationId,
                checkInDate = checkInDate,
                checkOutDate = checkOutDate,
                adultCount = adultCount,
                children = children
            )
        }

        private fun openActivityDetail(activity: AccommodationDetailActivity, aid: Long) {
            ActivityDetailActivity.start(activity, aid)
        }

        private fun openSupport(activity: AccommodationDetailActivity) {
            // Only the activity is passed; nothing about the accommodation or the search goes to
            // the messenger call.
            ChannelBootstrap.showMessengerAfterDelay(activity)
        }
    }
}
