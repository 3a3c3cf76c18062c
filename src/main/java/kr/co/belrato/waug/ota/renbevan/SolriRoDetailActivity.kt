/*
 * Shows one booking's details and lets the user request a refund for it. onCreate takes the
 * booking number and id either from a VIEW deep link or from the extras written by start, then
 * registers LiveData observers on the view model before the first fetch runs inside checkSignIn.
 * Each booking emission re-renders the whole screen and rewires the cancel button. A successful
 * refund pushes its updated booking back into bookingDetailLiveData, so the same render path runs
 * again; a refund error shows a toast and refetches. The loading overlay is shown before each
 * request and hidden by each outcome observer.
 */
package kr.co.belrato.waug.ota.renbevan

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import dagger.hilt.android.AndroidEntryPoint
import databinding.KorailBookingDetailBinding
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.orders.v2.details.SolriRoDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.models.members.carts.renbevan.getDepartureDateText
import kr.co.belrato.waug.extensions.models.members.carts.renbevan.getDiffTimeText
import kr.co.belrato.waug.extensions.models.members.carts.renbevan.getPassengersText
import kr.co.belrato.waug.extensions.models.members.carts.renbevan.getSeatInfoText
import kr.co.belrato.waug.extensions.models.orders.getCancellationFeeText
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.ota.renbevan.SolriRoDetailViewModel
import formatters.OTABookingTextFormatter
import chat.ChatConsultationHelper
import keyboard.KeyboardUtils
import loading.LoadingHelper

/**
 * Hilt generates Hilt_SolriRoDetailActivity with RenbevanBaseActivity as its superclass;
 * checkSignIn and the overridden onSuccessToSignIn are inherited through it.
 */
@AndroidEntryPoint(RenbevanBaseActivity::class)
class SolriRoDetailActivity : Hilt_SolriRoDetailActivity() {
    /**
     * An empty string means no booking number was given. The screen stays open only if this or
     * bookingId is present.
     */
    private var bookingNumber: String = ""

    /**
     * -1 is the "no id" sentinel. Deep links whose bookingId query is missing or not numeric also
     * end up with this value.
     */
    private var bookingId: Long = -1

    private val viewModel: SolriRoDetailViewModel by viewModels()

    private lateinit var binding: KorailBookingDetailBinding

    /**
     * The lint check is suppressed because the bracketed consultation titles are built by string
     * concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = KorailBookingDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A deep link needs exactly two path segments, and the last one becomes the booking
        // number. For example, path "/a/B1?bookingId=42" gives number "B1" and id 42, while
        // "bookingId=x" gives id -1.
        if (intent.action == Intent.ACTION_VIEW) {
            val uri = intent.data
            if (uri == null) {
                finish()
                return
            }

            if (uri.pathSegments.isEmpty()) {
                finish()
                return
            }

            if (uri.pathSegments.size != 2) {
                finish()
                return
            }

            bookingNumber = uri.lastPathSegment ?: ""

            // toLong throws NumberFormatException on non-numeric text; it is caught here and falls
            // back to -1.
            bookingId = try {
                uri.getQueryParameter("bookingId")?.toLong() ?: -1
            } catch (e: Exception) {
                -1
            }
        } else {
            // Launches that are not deep links read the extras written by start. Missing extras
            // yield "" and -1.
            bookingNumber = intent.getStringExtra("bookingNumber") ?: ""
            bookingId = intent.getLongExtra("bookingId", -1)
        }

        // Either identifier is enough for the request; the activity closes only when both are
        // missing.
        if (bookingNumber.isEmpty() && bookingId == -1L) {
            finish()
            return
        }

        // Runs for the initial fetch and again for every refund result reposted into this
        // LiveData. That is why each section sets its visibility in both branches, so an earlier
        // render leaves nothing stale.
        viewModel.bookingDetailLiveData.observe(this) { bookingDTO ->

            if (bookingDTO.travelers.isEmpty()) {
                setResult(RESULT_CANCELED)
                finish()
                return@observe
            }

            val traveler = bookingDTO.travelers[0]

            val bookingText = OTABookingTextFormatter.formatBookingText(bookingDTO, this)

            if (bookingText.isEmpty()) {
                binding.txtTitleBookingInfo.visibility = View.GONE
                binding.txtContentBookingInfo.visibility = View.GONE
            } else {
                binding.txtTitleBookingInfo.visibility = View.VISIBLE
                binding.txtContentBookingInfo.visibility = View.VISIBLE
                binding.txtContentBookingInfo.text = bookingText
            }

            binding.apply {
                txtTitleBookingStatus.visibility = View.VISIBLE
                txtContentBookingStatus.visibility = View.VISIBLE

                // Refund status takes precedence, and booking status decides only when no refund
                // exists. PAID with REQUESTED shows the orange "refund requested" label. SENT with
                // NONE shows completed or waiting depending on isCompleteReservation. Unlisted
                // combinations hide the row.
                when (bookingDTO.refundStatus) {
                    OTABookingDTO.RefundStatus.NONE -> {

                        when (bookingDTO.status) {
                            OTABookingDTO.BookingStatus.PAID -> {

                                txtContentBookingStatus.setTextColor(ContextCompat.getColor(this@SolriRoDetailActivity, R.color.orange))
                                txtContentBookingStatus.setText(R.string.payment_completed)
                            }

                            OTABookingDTO.BookingStatus.SENT -> {

                                if (bookingDTO.isCompleteReservation) {
                                    txtContentBookingStatus.setTextColor(ContextCompat.getColor(this@SolriRoDetailActivity, R.color.completed))
                                    txtContentBookingStatus.setText(R.string.reservation_completed)
                                } else {
                                    txtContentBookingStatus.setTextColor(ContextCompat.getColor(this@SolriRoDetailActivity, R.color.red2))
                                    txtContentBookingStatus.setText(R.string.reservation_waiting)
                                }
                            }

                            else -> {
                                txtTitleBookingStatus.visibility = View.GONE
                                txtContentBookingStatus.visibility = View.GONE
                            }
                        }
                    }

                    // These four refund states share one label, matching the grouping used for the
                    // cancel button.
                    OTABookingDTO.RefundStatus.REQUESTED, OTABookingDTO.RefundStatus.AGENT_REJECTED, OTABookingDTO.RefundStatus.AGENT_REFUNDED, OTABookingDTO.RefundStatus.PG_REFUND_FAILED -> {

                        txtContentBookingStatus.setTextColor(ContextCompat.getColor(this@SolriRoDetailActivity, R.color.orange))
                        txtContentBookingStatus.setText(R.string.refund_requested)
                    }

                    OTABookingDTO.RefundStatus.REFUNDED -> {
                        txtContentBookingStatus.setTextColor(ContextCompat.getColor(this@SolriRoDetailActivity, R.color.gray))
                        txtContentBookingStatus.setText(R.string.refund_completed)
                    }

                    OTABookingDTO.RefundStatus.REJECTED -> {
                        txtContentBookingStatus.setTextColor(ContextCompat.getColor(this@SolriRoDetailActivity, R.color.gray))
                        txtContentBookingStatus.setText(R.string.refund_rejected)
                    }

                    else -> {
                        txtTitleBookingStatus.visibility = View.GONE
                        txtContentBookingStatus.visibility = View.GONE
                    }
                }
            }

            if (bookingDTO.operatorMsg.isEmpty()) {
                binding.txtTitleOperatorMsg.visibility = View.GONE
                binding.txtContentOperatorMsg.visibility = View.GONE
            } else {
                binding.txtTitleOperatorMsg.visibility = View.VISIBLE
                binding.txtContentOperatorMsg.visibility = View.VISIBLE
                binding.txtContentOperatorMsg.text = bookingDTO.operatorMsg
            }

            // Without a reservation the rest of the render is skipped: contacts, support info and
            // the cancel button. The loading overlay is still hidden so the screen is not left
            // blocked.
            val reserv = bookingDTO.reservation ?: run { LoadingHelper.hide(); return@observe }

            binding.apply {

                txtDepartureStation.text = reserv.departureStationName
                txtArrivalStation.text = reserv.arrivalStationName

                txtGoodsConstructItemName.text = reserv.goodsConstructItemName
                txtDepartureTime.text = reserv.departureTimeText
                txtDiffTime.text = reserv.getDiffTimeText(this@SolriRoDetailActivity)
                txtArrivalTime.text = reserv.arrivalTimeText
                txtDepartureDate.text = reserv.getDepartureDateText(this@SolriRoDetailActivity)
                // bookingDetailInfo is nullable; when it is null, setText receives null and the
                // view shows empty text.
                txtContentPassengers.text = bookingDTO.bookingDetailInfo?.getPassengersText(this@SolriRoDetailActivity)
                txtContentSeatInfo.text = bookingDTO.bookingDetailInfo?.getSeatInfoText(this@SolriRoDetailActivity)
            }


            // tv is the title label and show is the content view. Empty text hides both; otherwise
            // both become visible and only the content view gets the text.
            fun setContent(tv: TextView, show: TextView, txtString: Spannable) {
                if (txtString.isEmpty()) {
                    tv.visibility = View.GONE
                    show.visibility = View.GONE
                } else {
                    tv.visibility = View.VISIBLE
                    show.visibility = View.VISIBLE
                    show.text = txtString
                }
            }

            binding.apply {

                setContent(txtTitleReservationName, txtContentReservationName, SpannableString.valueOf(bookingDTO.memberName))
                setContent(txtTitleReservationPhoneNumber, txtContentReservationPhoneNumber, SpannableString.valueOf(bookingDTO.phoneNum))
                setContent(txtTitleReservationEmail, txtContentReservationEmail, SpannableString.valueOf(bookingDTO.email))

                // Last and first name are joined with no separator, e.g. "A" + "B" gives "AB".
                val travelerName: CharSequence = traveler.lastName + traveler.firstName
                val travelerBirth: CharSequence = traveler.birth
                val travelerPhone: CharSequence = traveler.phone
                val travelerEmail: CharSequence = traveler.email

                // The traveler block is hidden only when name, phone and email are all empty.
                // Birth date is not part of this check, so a birth date alone does not show the
                // block.
                if (travelerName.isEmpty() && travelerPhone.isEmpty() && travelerEmail.isEmpty()) {
                    layoutTraveler.visibility = View.GONE
                } else {
                    layoutTraveler.visibility = View.VISIBLE

                    setContent(txtTitleTravelerName, txtContentTravelerName, SpannableString.valueOf(travelerName))
                    setContent(txtTitleTravelerBirthDate, txtContentTravelerBirthDate, SpannableString.valueOf(travelerBirth))
                    setContent(txtTitleTravelerPhoneNumber, txtContentTravelerPhoneNumber, SpannableString.valueOf(traveler.phone))
                    setContent(txtTitleTravelerEmail, txtContentTravelerEmail, SpannableString.valueOf(traveler.email))

                }
            }

            // Support contact values come from remote config; clicks on the phone number go to
            // ActivityUtil.dial.
            binding.txtWaugPhone.text = FBRemoteConfig.instance.waugPhoneNumber
            binding.txtWaugPhone.clicksDelay().subscribe {
                ActivityUtil.dial(this@SolriRoDetailActivity)
            }

            binding.txtWaugMail.clicksDelay().subscribe {
                try {
                    // A mailto SENDTO intent throws ActivityNotFoundException when no mail app can
                    // handle it. The catch only logs, so the tap does nothing in that case.
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${getString(R.string.contact_email)}"))
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            binding.txtTitleBusinessHours.text = "[${getString(R.string.phone_consultation)}]"
            binding.txtBusinessHours.text = FBRemoteConfig.instance.businessHours
            binding.txtTitleChatBusinessHours.text = "[${getString(R.string.chat_consultation)}]"
            binding.txtChatBusinessHours.text = FBRemoteConfig.instance.chatBusinessHours
            binding.btnChatConsultation.clicksDelay().subscribe {
                ChatConsultationHelper.start(this@SolriRoDetailActivity)
            }

            // Refund guidance is HTML from remote config, parsed in legacy mode so its tags render
            // as spans.
            val desc = HtmlCompat.fromHtml(FBRemoteConfig.instance.msgRenbevanTicketRefundInfo.content, HtmlCompat.FROM_HTML_MODE_LEGACY)

            binding.txtRefundInfo.text = desc

            // Runs after the user confirms the dialog. Result code 1000 is set before the request,
            // so the caller receives it whether the refund succeeds or fails. The request uses the
            // number and id from the DTO, not the intent fields.
            setBtnReservationCancel(bookingDTO) {
                setResult(1000)
                KeyboardUtils.hideKeyboard(this@SolriRoDetailActivity)
                LoadingHelper.show(this@SolriRoDetailActivity)
                viewModel.requestToRefund(bookingDTO.bookingNum, bookingDTO.id)
            }

            // Pairs with the show in requestBookingsDetail once a full render completes.
            LoadingHelper.hide()
        }

        // Assigning the refunded booking to bookingDetailLiveData reruns the render observer, so
        // the status label and cancel button reflect the refund without a new fetch.
        viewModel.refundedBookingLiveData.observe(this) {
            LoadingHelper.hide()
            viewModel.bookingDetailLiveData.value = it
        }

        viewModel.finishEvent.observe(this) {
            finish()
        }

        // Internal errors only dismiss the loading overlay; no message is shown here.
        viewModel.internalErrorResponseLiveData.observe(this) {
            LoadingHelper.hide()
        }

        // Shows the server's message if present, otherwise a generic error. It then refetches so
        // the screen matches the booking's current state.
        viewModel.refundErrorLiveData.observe(this) {
            if (it.error.message.isEmpty()) {
                ToastUtils.showToast(this, R.string.error_unknown)
            } else {
                ToastUtils.showToastMessage(this, it.error.message)
            }
            LoadingHelper.hide()
            requestBookingsDetail()
        }

        // The first fetch runs inside the checkSignIn callback, after all observers are
        // registered.
        checkSignIn {
            requestBookingsDetail()
        }
    }

    /**
     * Shows the loading overlay, then queries with whichever of number or id was found. The
     * success, missing-reservation and error observers all hide the overlay.
     */
    private fun requestBookingsDetail() {
        LoadingHelper.show(this)
        viewModel.requestBookingsDetail(bookingNumber, bookingId)
    }

    /**
     * If sign-in was cancelled the screen closes; any other result triggers the detail fetch.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode == RESULT_CANCELED) {
            finish()
        } else {
            requestBookingsDetail()
        }
    }

    /**
     * Runs on every render, so it first hides the cancelled notice and clears the plain click
     * listener before restyling. Three outcomes follow. A refundable booking with no refund gets
     * the active style and opens a confirmation dialog showing the fee, whose confirm runs
     * onClicked. A booking with a refund gets the done style with a matching label. Anything else
     * gets the inactive style and no handler is wired.
     */
    private fun setBtnReservationCancel(bookingDTO: SolriRoDTO, onClicked: () -> Unit) {

        binding.txtCancelledInfo.visibility = View.GONE
        binding.btnReservationCancel.setOnClickListener(null)

        // For example, refundRequestable true with NONE is active, false with NONE falls to the
        // final inactive branch, and REFUNDED shows "refund completed".
        if (bookingDTO.refundRequestable && bookingDTO.refundStatus == OTABookingDTO.RefundStatus.NONE) {

            setCancelButton(
                binding = binding,
                activity = this,
                backgroundRes = R.drawable.bg_cancel_button_active,
                textRes = R.string.cancel_reservation,
                colorRes = R.color.cancel_button_text
            )

            binding.btnReservationCancel.clicksDelay()
                .subscribe {
                    DialogUtil.instance.showRenbevanCancelReservationDialog(
                        this@SolriRoDetailActivity,
                        bookingDTO.getCancellationFeeText(),
                        onClicked
                    )
                }

        } else if (bookingDTO.refundStatus != OTABookingDTO.RefundStatus.NONE) {

            // Only the in-progress refund group also shows the cancelled notice from remote
            // config; unlisted refund states fall back to the inactive style.
            when (bookingDTO.refundStatus) {

                OTABookingDTO.RefundStatus.REQUESTED,
                OTABookingDTO.RefundStatus.AGENT_REJECTED,
                OTABookingDTO.RefundStatus.AGENT_REFUNDED,
                OTABookingDTO.RefundStatus.PG_REFUND_FAILED -> {
                    setCancelButton(
                        binding = binding,
                        activity = this,
                        backgroundRes = R.drawable.bg_cancel_button_done,
                        textRes = R.string.refund_requested,
                        colorRes = R.color.cancel_button_done_text
                    )

                    binding.txtCancelledInfo.visibility = View.VISIBLE
                    binding.txtCancelledInfo.text = FBRemoteConfig.instance.msgRenbevanCancelledInfo.content
                }

                OTABookingDTO.RefundStatus.REFUNDED -> {
                    setCancelButton(
                        binding = binding,
                        activity = this,
                        backgroundRes = R.drawable.bg_cancel_button_done,
                        textRes = R.string.refund_completed,
                        colorRes = R.color.cancel_button_done_text
                    )
                }

                OTABookingDTO.RefundStatus.REJECTED -> {
                    setCancelButton(
                        binding = binding,
                        activity = this,
                        backgroundRes = R.drawable.bg_cancel_button_done,
                        textRes = R.string.refund_rejected,
                        colorRes = R.color.cancel_button_done_text
                    )
                }

                else -> {
                    setCancelButton(
                        binding = binding,
                        activity = this,
                        backgroundRes = R.drawable.bg_cancel_button_inactive,
                        textRes = R.string.cancel_reservation,
                        colorRes = R.color.cancel_button_text
                    )
                }
            }
        } else {
            setCancelButton(
                binding = binding,
                activity = this,
                backgroundRes = R.drawable.bg_cancel_button_inactive,
                textRes = R.string.cancel_reservation,
                colorRes = R.color.cancel_button_text
            )
        }
    }

    /**
     * Applies background, label and text color together; activity is used only to resolve the
     * color.
     */
    private fun setCancelButton(
        binding: KorailBookingDetailBinding,
        activity: SolriRoDetailActivity,
        @DrawableRes backgroundRes: Int,
        @StringRes textRes: Int,
        @ColorRes colorRes: Int
    ) {
        binding.btnReservationCancel.setBackgroundResource(backgroundRes)
        binding.btnReservationCancel.setText(textRes)
        binding.btnReservationCancel.setTextColor(ContextCompat.getColor(activity, colorRes))
    }


    /**
     * Callers must launch through an ActivityResultLauncher to receive RESULT_CANCELED or 1000.
     * The extra keys must match the ones read in onCreate.
     */
    companion object {

        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            bookingNumber: String,
            bookingId: Long
        ) {
            Intent(context, SolriRoDetailActivity::class.java).run {
                putExtra("bookingNumber", bookingNumber)
                putExtra("bookingId", bookingId)
                launcher.launch(this)
            }
        }
    }
}
