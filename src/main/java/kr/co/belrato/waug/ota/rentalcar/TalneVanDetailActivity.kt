/*
 * Shows one rental-car booking and lets the user copy, call, navigate, contact support or cancel
 * it. Booking data flows through view-model LiveData: bookingKey triggers a detail request behind
 * a sign-in check, and each emission of booking re-renders every section, including the cancel
 * button. A cancel confirmation calls requestToRefund. The refreshed booking then arrives on
 * bookingDetail and, once its dialog closes, is pushed back into booking so the same observer
 * redraws the screen. All observers are registered before viewModel.init(intent) runs, and a
 * sign-in result either retries the request with the saved key or closes the screen.
 */
package kr.co.belrato.waug.ota.rentalCar

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import dagger.hilt.android.AndroidEntryPoint
import databinding.RentalCarBookingDetailBinding
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.common.utils.dpToPixel
import kr.co.belrato.core.data.model.response.orders.v2.details.TalneVanDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.extensions.models.orders.getCancellationFeeText
import kr.co.belrato.waug.extensions.models.orders.getInsuranceKeyValues
import kr.co.belrato.waug.extensions.models.orders.getPaymentInfoKeyValues
import kr.co.belrato.waug.extensions.models.orders.getRepresentativeDriverInfoKeyValues
import kr.co.belrato.waug.extensions.models.orders.getReservationDetailKeyValues
import kr.co.belrato.waug.extensions.models.orders.getReservationInfoKeyValues
import kr.co.belrato.waug.extensions.models.orders.getReturnKeyValues
import kr.co.belrato.waug.extensions.models.orders.getTakeOverKeyValues
import kr.co.belrato.waug.extensions.models.orders.getAgencyInfoKeyValues
import kr.co.belrato.waug.extensions.utils.addToClipboard
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.goods.address.AddressActivity
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData as RequiredRentalCarDataModel
import kr.co.belrato.waug.ota.rentalcar.RentalCarObneVanActivity
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.ota.rentalCar.TalneVanDetailViewModel
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import refundpolicy.RefundPolicyListAdapter
import keyboard.KeyboardUtils
import loading.LoadingHelper
import helpers.format
import helpers.parse
import utils.setVisible
import chat.ChatConsultationHelper

//렌터카 예약상세
@AndroidEntryPoint(BaseRentalCarActivity::class)
class TalneVanDetailActivity :
    Hilt_TalneVanDetailActivity() {


    companion object {

        /**
         * Puts the booking number and id under the keys "bookingNumber" and "bookingId" and
         * launches through the caller's launcher, so the caller receives this screen's result,
         * such as code 1000 once a cancellation is confirmed.
         */
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            bookingNumber: String,
            bookingId: Long
        ) {
            val intent = Intent(context, TalneVanDetailActivity::class.java)

            with(intent) {
                putExtra(
                    "bookingNumber",
                    bookingNumber
                )
                putExtra("bookingId", bookingId)
                launcher.launch(intent)
            }
        }

    }


    /**
     * Assigned first thing in onCreate; setBtnReservationCancel and onDestroy both rely on it
     * already being set.
     */
    private lateinit var binding: RentalCarBookingDetailBinding

    /**
     * Scoped to this activity, so bookingKey and booking outlive configuration changes while the
     * observers are re-registered.
     */
    private val viewModel: TalneVanDetailViewModel by viewModels()

    private lateinit var bookingDetailData: TalneVanDetailViewModel.BookingKey //for retry after login resume

    /**
     * Chooses the button state from two fields. A refundRequestable booking with status NONE gets
     * the active style and a handler that opens the cancel dialog with the fee text. Any other
     * status gets a disabled or default style and no handler, and a non-requestable booking in
     * NONE falls to the last branch. Example: status REQUESTED shows the in-progress label plus
     * the remote-config cancelled message.
     */
    internal fun setBtnReservationCancel(
        talneVan: TalneVanDTO,
        onReserveCancel: (() -> Unit)

    ) {
        // This runs again on every booking emission, so the info text and listener are reset
        // first; otherwise a state from an earlier rendering would persist into branches that
        // never touch them.
        binding.txtCancelInfo.visibility = View.GONE
        binding.btnReservationCancel.setOnClickListener(null)

        //수수료
        if (talneVan.refundRequestable
            && talneVan.refundStatus == OTABookingDTO.RefundStatus.NONE
        ) {

            // The only branch that attaches a click handler; onReserveCancel runs only if the user
            // confirms in the dialog.
            setCancelButtonStyle(
                binding,
                this,
                R.drawable.bg_btn_cancel_available,
                R.string.cancel_reservation,
                R.color.cancel_button_text
            )

            binding.btnReservationCancel
                .clicksDelay()
                .subscribe {

                    DialogUtil.instance.showRentalCarCancelReservationDialog(
                        this@TalneVanDetailActivity,
                        talneVan.getCancellationFeeText(),
                        onReserveCancel
                    )
                }
        } else if (talneVan.refundStatus != OTABookingDTO.RefundStatus.NONE
        ) {//취소불가능

            // NONE cannot reach this when because of the enclosing check; the else arm catches any
            // status not listed below.
            when (talneVan.refundStatus) {

                OTABookingDTO.RefundStatus.REQUESTED,
                OTABookingDTO.RefundStatus.AGENT_REJECTED,
                OTABookingDTO.RefundStatus.AGENT_REFUNDED,
                OTABookingDTO.RefundStatus.PG_REFUND_FAILED -> {

                    setCancelButtonStyle(
                        binding,
                        this,
                        R.drawable.bg_btn_disabled,
                        R.string.refund_in_progress,
                        R.color.disabled_button_text
                    )
                    // Only the in-progress group shows this explanatory text, whose content comes
                    // from remote config rather than string resources.
                    binding.txtCancelInfo.visibility = View.VISIBLE
                    binding.txtCancelInfo.text =
                        FBRemoteConfig.instance().msgRentalCarCancelledInfo.content
                }

                OTABookingDTO.RefundStatus.REFUNDED -> {
                    setCancelButtonStyle(
                        binding,
                        this,
                        R.drawable.bg_btn_disabled,
                        R.string.refund_completed,
                        R.color.disabled_button_text
                    )
                }
                OTABookingDTO.RefundStatus.REJECTED -> {
                    setCancelButtonStyle(
                        binding,
                        this,
                        R.drawable.bg_btn_disabled,
                        R.string.refund_rejected,
                        R.color.disabled_button_text
                    )
                }
                else -> {
                    setCancelButtonStyle(
                        binding,
                        this,
                        R.drawable.bg_btn_default,
                        R.string.cancel_reservation,
                        R.color.cancel_button_text
                    )
                }
            }
        } else {
            setCancelButtonStyle(
                binding,
                this,
                R.drawable.bg_btn_default,
                R.string.cancel_reservation,
                R.color.cancel_button_text
            )

        }
    }

    /**
     * Applies background, label and text color together so every branch above leaves the button in
     * a consistent look; the color is resolved through ContextCompat against ctx.
     */
    private fun setCancelButtonStyle(
        binding: RentalCarBookingDetailBinding,
        ctx: Context,
        backgroundId: Int,
        titleId: Int,
        colorId: Int
    ) {
        binding.btnReservationCancel.setBackgroundResource(backgroundId)
        binding.btnReservationCancel.setText(titleId)
        binding.btnReservationCancel.setTextColor(
            ContextCompat.getColor(
                ctx,
                colorId
            )
        )
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before any observer below fires, since each one writes into its
        // views.
        binding = RentalCarBookingDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Each list gets its own adapter here; the booking observer later casts them back to
        // KeyValueListAdapter or RefundPolicyListAdapter, so these types must match those casts.
        binding.reservationDetailList.adapter =
            KeyValueListAdapter()
        binding.takeOverList.adapter =
            KeyValueListAdapter()

        binding.returnList.adapter =
            KeyValueListAdapter()

        binding.insuranceList.adapter =
            KeyValueListAdapter()
        binding.reservationInfoList.adapter =
            KeyValueListAdapter()

        binding.representativeDriverList.adapter =
            KeyValueListAdapter()

        binding.agencyInfoList.adapter =
            KeyValueListAdapter()

        binding.paymentInfoList.adapter =
            KeyValueListAdapter()

        //환불
        binding.refundPolicyList.adapter =
            RefundPolicyListAdapter()

        // Stores the key for a retry after sign-in, then hands checkSignIn a block that starts the
        // spinner and requests the booking detail.
        viewModel.bookingKey.observe(this) {
            bookingDetailData = it
            checkSignIn({
                viewModel.showProgressEvent.call()
                viewModel.requestBookingsDetail(
                    it.bookingNumber,
                    it.bookingId
                )
            })
        }

        // A booking without bookingDetailInfo cannot be shown, so the screen closes and none of
        // the sections are filled.
        viewModel.booking.observe(this) { booking ->
            if (booking.bookingDetailInfo == null) {
                viewModel.finishEvent.call()
                return@observe
            }

            (binding.reservationDetailList.adapter as KeyValueListAdapter)
                .putItems(booking.getReservationDetailKeyValues(this))
            (binding.takeOverList.adapter as KeyValueListAdapter)
                .putItems(booking.getTakeOverKeyValues(this))
            (binding.returnList.adapter as KeyValueListAdapter)
                .putItems(booking.getReturnKeyValues(this))
            (binding.insuranceList.adapter as KeyValueListAdapter)
                .putItems(booking.getInsuranceKeyValues(this))
            (binding.reservationInfoList.adapter as KeyValueListAdapter)
                .putItems(booking.getReservationInfoKeyValues(this))
            (binding.representativeDriverList.adapter as KeyValueListAdapter)
                .putItems(booking.getRepresentativeDriverInfoKeyValues(this))

            val agency = booking.rentalCar.agency
            // The copy button is shown only when there is an address to copy; an empty address
            // hides it.
            if(agency.address.isNotEmpty()) {
                binding.btnCopyAddress.visibility = View.VISIBLE
                binding.btnCopyAddress .clicksDelay().subscribe {
                    this.addToClipboard(agency.address)
                }
            }else{
                binding.btnCopyAddress.visibility = View.GONE
            }

            (binding.agencyInfoList.adapter as KeyValueListAdapter)
                .putItems(booking.getAgencyInfoKeyValues(this))
            // The block draws one marker, centered on the agency point by the 0.5/0.5 anchor, and
            // zooms the camera to level 13. Scroll and zoom gestures are then turned off, so the
            // map works as a fixed preview.
            binding.viewMap.initMap {
                val options = MarkerOptions()
                val latLng = LatLng(
                    agency.latitude,
                    agency.longitude
                )
                options.position(latLng)
                options.anchor(
                    0.5f,
                    0.5f
                )
                val icons = mapIcons()
                options.icon(icons)
                addMarker(options)
                moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))

                //map touch disable
                val mapSettings = uiSettings
                mapSettings.isScrollGesturesEnabled = false
                mapSettings.isZoomGesturesEnabled = false
            }

            // Opens AddressActivity with the agency's coordinates and address text.
            binding.btnGoogleMap
                .clicksDelay()
                .subscribe {
                    AddressActivity.start(
                        this ,
                        agency.latitude,
                        agency.longitude,
                        agency.address
                    )
                }

            binding.btnShowAgency
                .clicksDelay()
                .subscribe {
                    // A freshly constructed, default RequiredRentalCarDataModel is passed, so the
                    // agency screen opens with no dates preset from this booking.
                    val reqRentalCarData = RequiredRentalCarDataModel()
                    RentalCarObneVanActivity.start(
                        this ,
                        booking.rentalCar.agency.id,
                        reqRentalCarData
                    )
                }
            // The call button appears only when a phone number exists; ACTION_DIAL only fills the
            // dialer and places no call.
            if(booking.rentalCar.agency.tel.isNotEmpty()) {
                binding.btnCallAgency.visibility = View.VISIBLE
                binding.btnCallAgency.clicksDelay().subscribe {
                    try {
                        val intent =
                            Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:${booking.rentalCar.agency.tel}")
                            )
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }else {
                binding.btnCallAgency.visibility = View.GONE
            }

            (binding.paymentInfoList.adapter as KeyValueListAdapter)
                .putItems(booking.getPaymentInfoKeyValues(this))

            // The raw paid price is parsed and re-formatted for display through the helpers' parse
            // and format extensions.
            binding.txtPaidPrice.text =
                booking.payment.paidPrice.parse()
                    .format()

            binding.txtWaugPhone.text =
                FBRemoteConfig.instance().waugPhoneNumber

            binding.txtWaugPhone.clicksDelay().subscribe {
                ActivityUtil.callPhone(
                    this
                )
            }
            // Opens a mail composer addressed to the support email from string resources; a
            // missing mail app is caught below.
            binding.txtWaugMail.clicksDelay().subscribe {
                try {
                    val intent = Intent(
                        Intent.ACTION_SENDTO,
                        Uri.parse("mailto:${getString(R.string.customer_service_email)}")
                    )
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Labels are wrapped in brackets, e.g. the business_hours string becomes "[Business
            // hours]", and the hour values themselves come from remote config.
            binding.lblBusinessHours.text =
                "[${getString(R.string.business_hours)}]"
            binding.txtBusinessHours.text =
                FBRemoteConfig.instance().businessHours
            binding.lblChatBusinessHours.text =
                "[${getString(R.string.chat_business_hours)}]"
            binding.txtChatBusinessHours.text =
                FBRemoteConfig.instance().chatBusinessHours
            binding.btnChatConsultation
                .clicksDelay()
                .subscribe {
                    ChatConsultationHelper.openChat(this)
                }

            //환불 정책
            (binding.refundPolicyList.adapter as RefundPolicyListAdapter)
                .putItems(booking.refundPolicies)

            // The lambda runs only after the user confirms cancellation. It sets result code 1000
            // for the launching screen, hides the keyboard, shows the loading overlay and asks the
            // view model to refund using the booking number and id.
            setBtnReservationCancel(
                booking
            ) {
                setResult(
                    1000
                )
                KeyboardUtils.hideKeyboard(this)
                LoadingHelper.show(this)
                viewModel.requestToRefund(
                    booking.bookingNum,
                    booking.id
                )
            }

            // Ends the spinner that was started either by the sign-in block or by the refund
            // dialog's close action.
            viewModel.hideProgressEvent.call()
        }

        //예약 환불
        viewModel
            .bookingDetail
            .observe(this) {
                // Hides the overlay shown when the refund was requested. When the dialog closes,
                // the refreshed booking is written into booking, which re-runs the observer above,
                // redraws the cancel button for the new status and hides the spinner again.
                LoadingHelper.hide()

                DialogUtil.instance.showRentalCarCancelledReservationDialog(
                    this
                ) {
                    viewModel.showProgressEvent.call()
                    viewModel.
                        booking.value =
                        it
                }
            }

        // The single exit path for a missing detail, a cancelled sign-in and anything the view
        // model posts.
        viewModel.finishEvent.observe(this) {
            finish()
        }

        viewModel.showProgressEvent.observe(this) {
            binding.progressBar.setVisible(true)
        }

        viewModel.hideProgressEvent.observe(this) {
            binding.progressBar.setVisible(false)
        }

        viewModel
            .internalErrorResponseLiveData
            .observe(this) {
                // Internal errors only stop the spinner and loading overlay; no toast is shown.
                LoadingHelper.hide()
                viewModel.hideProgressEvent.call()
            }

        // A non-empty server message is shown as is; an empty one falls back to the generic
        // unknown-error string. Either way the overlay and spinner are cleared.
        viewModel.errorResponse.observe(this) {

            if (it.error.message
                    .isEmpty()
                    .not()
            ) {
                ToastUtils.showToastTextLong(
                    this@TalneVanDetailActivity,
                    it.error.message
                )
            } else {
                ToastUtils.showToastLong(
                    this@TalneVanDetailActivity,
                    R.string.error_unknown
                )
            }

            LoadingHelper.hide()
            viewModel.hideProgressEvent.call()
        }

        // Runs last so every observer above is already registered when the view model starts
        // posting.
        viewModel.init(intent)
    }

    /**
     * Decodes the marker drawable and scales it to 16 by 22 dp converted to pixels, with filtering
     * off, before wrapping it for the map.
     */
    internal fun mapIcons(): BitmapDescriptor {
        return BitmapDescriptorFactory.fromBitmap(
            Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_map_marker
                ),
                16f.dpToPixel,
                22f.dpToPixel,
                false
            )
        )
    }

    override fun onDestroy() {
        // The map is reset before super.onDestroy while the binding and its views are still in
        // place.
        binding.viewMap.resetMap()
        super.onDestroy()
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // If the user backs out of sign-in, the booking cannot be
        // loaded, so the screen closes.
        if (result.resultCode == RESULT_CANCELED) {
            viewModel.finishEvent.call()
        } else {

            // Retries only if bookingKey has emitted; if it never did, a successful sign-in leaves
            // the screen without loading anything.
            if (::bookingDetailData.isInitialized) {
                viewModel.showProgressEvent.call()
                viewModel.requestBookingsDetail(
                    bookingDetailData.bookingNumber,
                    bookingDetailData.bookingId
                )
            }
        }
    }
}
