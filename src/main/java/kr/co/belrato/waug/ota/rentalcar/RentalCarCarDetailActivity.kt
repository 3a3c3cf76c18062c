/*
 * Opens the rental car detail screen for one car at one agency over a date range. The companion
 * start writes the agency id, car id and date data as intent extras, and onCreate reads them back
 * under the same keys. If any of them is absent, the screen closes at once. Otherwise the values
 * go to a Compose screen, and each of that screen's callbacks becomes navigation to another
 * activity, a dial, a clipboard copy or a toast.
 */
package kr.co.belrato.waug.ota.rentalcar

import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.model.rentarCar.details.RentalCarDetailHeaderData
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import waug.bases.extensions.setWaugContent
import resources.ModalIcons
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.couponDownload.CouponDownloadActivity
import kr.co.belrato.waug.main.map.MapActivity
import kr.co.belrato.waug.ota.rentalcar.zendaRo.ZendaRoActivity
import kr.co.belrato.waug.reviews.images.ImagesActivity
import kr.co.belrato.waug.reviews.main.ReviewsMainActivity
import kr.co.belrato.waug.reviews.photoReview.detail.PhotoReviewDetailActivity
import kr.co.belrato.waug.reviews.photoReview.list.PhotoReviewsActivity
import rentalcar.detail.RentalCarCarDetailScreen
import kr.co.belrato.waug.extensions.utils.addToClipboard
import app.booking.util.callDial
import util.showToastRes

class RentalCarCarDetailActivity : RentalCarCarDetailActivityBase() {

    companion object {
        /** The older car list's call: the header's car and agency for its conditions' dates. */
        fun start(context: Context, headerData: RentalCarDetailHeaderData, requiredData: RequiredRentalCarDataModel) =
            start(context, headerData.agencyId, headerData.carId, RequiredRentalCarDateData(requiredData.startDateTime, requiredData.endDateTime))

        /**
         * Both start overloads end here, so the extra keys written below must match the ones
         * onCreate reads.
         */
        fun start(
            context: Context,
            agencyId: Long,
            carId: Long,
            requiredDateData: RequiredRentalCarDateData
        ) {
            context.startActivity(
                Intent(context, RentalCarCarDetailActivity::class.java).also {
                    it.putExtra("agencyId", agencyId)
                    it.putExtra("carId", carId)
                    it.putExtra("requiredRentalCarDate", requiredDateData)
                    // NEW_TASK lets a Context that is not an Activity, such as an application
                    // context, start this screen without an exception.
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 marks a missing extra, so an id whose real value is -1 also closes the screen.
        val agencyId = intent.getLongExtra("agencyId", -1)
        val carId = intent.getLongExtra("carId", -1)
        // From API 33 the typed overload is used. Older versions use the untyped call with a safe
        // cast, so a value of another type yields null instead of throwing.
        val requiredRentalCarDate = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "requiredRentalCarDate",
                RequiredRentalCarDateData::class.java
            )
        } else {
            intent.getSerializableExtra("requiredRentalCarDate") as? RequiredRentalCarDateData
        }

        // Close the screen when any required extra is missing
        if(agencyId == -1L || carId == -1L || requiredRentalCarDate == null) {
            // The return keeps setWaugContent from running after finish has been requested.
            finish()
            return
        }

        // After the check above, requiredRentalCarDate is smart-cast to non-null, so the lambdas
        // below pass it on as it is.
        setWaugContent {
            // The callbacks reuse the values read above. The agency click passes the dates, the
            // review image list passes agencyId, and reservation passes carId with the same dates.
            RentalCarCarDetailScreen(
                agencyId = agencyId,
                carId = carId,
                requiredData = requiredRentalCarDate,
                onFinish = { finish() },
                onRequestSignIn = { AuthMainActivity.start(this, 0) },
                onClickAgency = { id ->
                    RentalCarObneVanActivity.start(this, id, requiredRentalCarDate)
                },
                onClickCoupon = { couponCode ->
                    CouponDownloadActivity.start(this, couponCode)
                },
                onClickShowTypeOfInsurance = {
                    ZendaRoActivity.start(this)
                },
                onClickPhoneNumber = this::callDial,
                onClickCopyAddress = this::addToClipboard,
                onClickLocationDetails = { name, latLng -> MapActivity.start(this, name, latLng.latitude, latLng.longitude) },
                onClickReviewMore = { launcher, id -> ReviewsMainActivity.startForResult(this, launcher, "rentalCar", id) },
                onClickSeeReviewImageList = { PhotoReviewsActivity.start(this, "rentalCar", agencyId) },
                onClickReviewPhoto = { photoReview -> PhotoReviewDetailActivity.start(this, photoReview) },
                onClickReviewImage = { photos, index -> ImagesActivity.start(this, photos, index) },
                onClickFAQ = {
                    RentalCarFaqActivity.start(this)
                },
                reportComment = {
                    showToastRes(this, ModalIcons.EVENT)
                },
                onClickReservation = {
                    RentalCarSelectInsuranceActivity.start(this, carId, requiredRentalCarDate)
                }
            )
        }
    }
}
