/*
 * Shows one accommodation booking. It takes a booking number and id from either a deep link or
 * launch extras, asks WausBookingDetailViewModel for the detail, and renders it when bookingDetail
 * emits. The bookingDetail observer fills every section from one DTO, hides rows whose data is
 * empty, and wires click actions for the map, contact, support and chat. Cancelling goes through
 * setBtnReservationCancel, whose confirm callback calls requestRefund. The updated detail comes
 * back through updatedBookingDetail and, after a dialog, is stored in bookingDetail, so the whole
 * screen renders again from the refunded state. LoadingHelper is shown before each request and
 * hidden by the success and error observers.
 */
package kr.co.belrato.waug.ota.waus

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.text.toSpannable
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import dagger.hilt.android.AndroidEntryPoint
import databinding.WausBookingDetailBinding
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.models.orders.getBookingDetailInfoText
import kr.co.belrato.waug.extensions.models.orders.getCheckInDateText
import kr.co.belrato.waug.extensions.models.orders.getCheckOutDateText
import kr.co.belrato.waug.extensions.models.orders.getExtraPersonFee
import kr.co.belrato.waug.extensions.utils.addToClipboard
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.goods.address.AddressActivity
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.ota.waus.WausBookingDetailViewModel
import keyboard.KeyboardUtils
import loading.LoadingHelper
import formatter.PriceFormatter
import chat.ChatConsultationHelper
import formatters.OTABookingTextFormatter

/**
 * Hilt entry point whose base is BaseActivity, which supplies the onSuccessToSignIn hook
 * overridden below.
 */
@AndroidEntryPoint(BaseActivity::class)
class WausBookingDetailActivity : Hilt_WausBookingDetailActivity() {

    companion object {
        /**
         * Launches through an ActivityResultLauncher so the caller receives the result codes this
         * screen sets: RESULT_CANCELED when the booking has no travelers, and 1000 once a refund
         * request is sent. The extra keys must match the ones read in the non-deep-link branch of
         * onCreate.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, bookingNumber: String, bookingId: Long) {
            val intent = Intent(context, WausBookingDetailActivity::class.java).apply {
                putExtra("bookingNumber", bookingNumber)
                putExtra("bookingId", bookingId)
            }

            launcher.launch(intent)
        }
    }

    private lateinit var binding: WausBookingDetailBinding
    private lateinit var bookingNumber: String
    /**
     * All of this view model's LiveData is observed in onCreate with this activity as the
     * lifecycle owner.
     */
    private val viewModel: WausBookingDetailViewModel by viewModels()

    /**
     * -1 marks that no booking id was supplied; in that case it is passed to requestBookingDetail
     * unchanged.
     */
    private var bookingId: Long = -1

    /**
     * Builds the map marker icon by decoding the drawable on every call and scaling it to 16 by 22
     * dp converted to pixels. Filtering is turned off for the scaling.
     */
    fun mapIcons(): BitmapDescriptor {
        val mapIcon = BitmapFactory.decodeResource(resources, R.drawable.mapMarker)
        val width = getDpToPixel(16f)
        val height = getDpToPixel(22f)

        return BitmapDescriptorFactory.fromBitmap(
            Bitmap.createScaledBitmap(
                mapIcon,
                width,
                height,
                false
            )
        )
    }

    /**
     * The lint suppression covers texts built from string templates below, such as the
     * minus-prefixed discount amounts and the bracketed section titles.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is assigned before any early finish, so onDestroy can always reach
        // binding.viewMap.
        binding = WausBookingDetailBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A deep link carries the booking in its URI; any other launch carries it in the extras
        // set by start.
        if (intent?.action == Intent.ACTION_VIEW) {
            val data = intent?.data

            // Null data or an empty path closes the screen before any request. Returning right
            // after finish keeps the observers below from being attached.
            if (data?.pathSegments.isNullOrEmpty()) {
                finish()
                return
            }

            // 딥링크 경로는 2개의 세그먼트여야 함
            if (data?.pathSegments?.size != 2) {
                // A null URI also lands here, because a null size is not equal to 2.
                finish()
                return
            }

            // 마지막 세그먼트는 bookingNumber
            bookingNumber = data?.lastPathSegment ?: ""

            // The id is an optional query parameter. An absent value gives -1 through the elvis
            // operator. A non-numeric value such as bookingId=abc makes toLong throw
            // NumberFormatException, which is caught and also gives -1. For a path like
            // /x/AB12?bookingId=42 the result is booking number AB12 and id 42.
            bookingId = try {
                data?.getQueryParameter("bookingId")?.toLong() ?: -1
            } catch (e: Exception) {
                -1
            }
        } else {
            // Missing extras fall back to an empty number and -1, and the empty number is rejected
            // just below.
            bookingNumber = intent.getStringExtra("bookingNumber") ?: ""
            bookingId = intent.getLongExtra("bookingId", -1)
        }

        // Both branches reach this check, so every path into the rest of onCreate has a non-empty
        // booking number.
        if (bookingNumber.isEmpty()) {
            finish()
            return
        }

        // Runs on every value set on bookingDetail: the first load and also the refunded detail
        // stored after the cancel dialog. For that reason each block below sets visibility both
        // ways instead of relying on layout defaults.
        viewModel.bookingDetail.observe(this) { dto ->
            if (dto.travelers.isEmpty()) {
                // A detail with no travelers is not rendered. The caller gets RESULT_CANCELED and
                // the screen closes before any view is filled.
                setResult(RESULT_CANCELED)
                finish()
                return@observe
            }

            // Only the first traveler is shown; the check above guarantees the list is not empty
            // here.
            val traveler = dto.travelers[0]
            val accommodation = dto.accommodation

            val specialRequest = OTABookingTextFormatter.formatSpecialRequest(dto, this)
            // Empty text from the formatter hides both the title and the body of the special
            // request block.
            if (specialRequest.isEmpty()) {
                binding.titleSpecialRequest.visibility = View.GONE
                binding.contentSpecialRequest.visibility = View.GONE
            } else {
                binding.titleSpecialRequest.visibility = View.VISIBLE
                binding.contentSpecialRequest.visibility = View.VISIBLE

                binding.contentSpecialRequest.text = specialRequest
            }

            // Status views are made visible first because the else branches below may hide them,
            // and a later render must be able to show them again.
            binding.statusLabel.visibility = View.VISIBLE
            binding.statusText.visibility = View.VISIBLE

            // With refund status NONE the booking status decides the label. Any other refund
            // status takes priority over the booking status.
            if (dto.refundStatus == OTABookingDTO.RefundStatus.NONE) {
                when (dto.status) {
                    OTABookingDTO.BookingStatus.SENT -> {
                        // A SENT booking shows as completed or incomplete depending on
                        // isCompleteReservation, each with its own color.
                        if (dto.isCompleteReservation()) {
                            binding.statusText.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.completeTextColor
                                )
                            )
                            binding.statusText.setText(R.string.reservationCompletedText)
                        } else {
                            binding.statusText.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.incompleteTextColor
                                )
                            )
                            binding.statusText.setText(R.string.reservationIncompleteText)
                        }
                    }

                    OTABookingDTO.BookingStatus.PAID -> {
                        binding.statusText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.activeTextColor
                            )
                        )
                        binding.statusText.setText(R.string.paidStatusText)
                    }

                    else -> {
                        // Booking statuses other than SENT and PAID show no status line.
                        binding.statusLabel.visibility = View.GONE
                        binding.statusText.visibility = View.GONE
                    }
                }
            } else {
                when (dto.refundStatus) {
                    // These four refund states all share the refund-requested label and the active
                    // color.
                    OTABookingDTO.RefundStatus.REQUESTED, OTABookingDTO.RefundStatus.AGENT_REJECTED,
                    OTABookingDTO.RefundStatus.AGENT_REFUNDED, OTABookingDTO.RefundStatus.PG_REFUND_FAILED -> {
                        binding.statusText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.activeTextColor
                            )
                        )
                        binding.statusText.setText(R.string.refundRequested)
                    }

                    OTABookingDTO.RefundStatus.REJECTED -> {
                        binding.statusText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.refundedTextColor
                            )
                        )
                        binding.statusText.setText(R.string.refundRejected)
                    }

                    OTABookingDTO.RefundStatus.REFUNDED -> {
                        binding.statusText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.refundedTextColor
                            )
                        )
                        binding.statusText.setText(R.string.refundCompleted)
                    }

                    else -> {
                        // Refund statuses not listed above hide the status line.
                        binding.statusLabel.visibility = View.GONE
                        binding.statusText.visibility = View.GONE
                    }
                }
            }

            // updatedAt must be ISO local date-time text; see toLocalDateTimeString.
            binding.updatedAtText.text = toLocalDateTimeString(dto.updatedAt)
            binding.accommodationTitleText.text = accommodation.title
            binding.checkInText.text = dto.getCheckInDateText(this)
            binding.checkOutText.text = dto.getCheckOutDateText(this)
            // The room text is the room title, plus a capacity line only when either capacity is
            // positive. Standard 2 with max 0 still adds the line. Both at 0, or a null
            // bookingDetailInfo, leaves just the title.
            binding.roomInfoText.text = buildString {
                append(dto.room.roomTitle)

                val detailBookingInfo = dto.bookingDetailInfo

                detailBookingInfo?.let {
                    if (it.standardCapacity > 0 || it.maxCapacity > 0) {
                        appendLine()
                        append(
                            getString(
                                R.string.capacityFormat,
                                it.standardCapacity,
                                it.maxCapacity
                            )
                        )
                    }
                }
            }

            binding.bookingDetailInfoText.text = dto.getBookingDetailInfoText(this)

            // The operator message block appears only for a non-empty message.
            if (dto.operatorMsg.isEmpty()) {
                binding.operatorMsgTitle.visibility = View.GONE
                binding.operatorMsgText.visibility = View.GONE
            } else {
                binding.operatorMsgTitle.visibility = View.VISIBLE
                binding.operatorMsgText.visibility = View.VISIBLE

                binding.operatorMsgText.text = dto.operatorMsg
            }

            // Opens the accommodation detail with a new, empty filter model and logs a click
            // event.
            binding.btnShowReservationGood.clicksDelay()
                .subscribe {
                    WausAccommodationDetailActivity.startActivity(this, WausFilterModel(), accommodation)
                    FBSendEvent.getInstance().sendEvent("waus_booking_accommodation_click")
                }

            binding.memberNameText.text = dto.memberName
            binding.phoneNumText.text = dto.phoneNum
            binding.emailText.text = dto.email

            // The traveler section is hidden only when name, phone and email are all empty;
            // otherwise setContent hides each empty row on its own. Names are joined last name
            // first with no space, so last name L and first name F give LF.
            if ("${traveler.lastName}${traveler.firstName}".isEmpty()
                && traveler.phone.isEmpty()
                && traveler.email.isEmpty()
            ) {
                binding.travelerSection.visibility = View.GONE
            } else {
                binding.travelerSection.visibility = View.VISIBLE

                setContent(
                    binding.travelerNameTitle,
                    binding.travelerNameContent,
                    "${traveler.lastName}${traveler.firstName}".toSpannable()
                )
                setContent(
                    binding.travelerPhoneTitle,
                    binding.travelerPhoneContent,
                    traveler.phone.toSpannable()
                )
                setContent(
                    binding.travelerEmailTitle,
                    binding.travelerEmailContent,
                    traveler.email.toSpannable()
                )
            }

            binding.addressView.apply {
                // A non-empty address shows the row, and a click copies the address to the
                // clipboard. An empty address hides the row.
                if (accommodation.address.isNotEmpty()) {
                    this.visibility = View.VISIBLE
                    clicksDelay()
                        .subscribe {
                            addToClipboard(accommodation.address)
                        }
                } else {
                    this.visibility = View.GONE
                }
            }

            binding.viewMap.run {
                // The map is a fixed preview at zoom 13 with scroll and zoom gestures off. An
                // anchor of 0.5, 0.5 puts the center of the icon, not its bottom edge, on the
                // accommodation coordinates.
                initMap {
                    val markerOptions = MarkerOptions()
                        .position(LatLng(accommodation.latitude, accommodation.longitude))
                        .anchor(0.5f, 0.5f)
                        .icon(mapIcons())

                    addMarker(markerOptions)
                    moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                accommodation.latitude,
                                accommodation.longitude
                            ), 13f
                        )
                    )

                    uiSettings.apply {
                        isScrollGesturesEnabled = false
                        isZoomGesturesEnabled = false
                    }
                }
            }

            // Opens AddressActivity with the same coordinates and address for a full map, then
            // logs the map click event.
            binding.btnGoogleMap.clicksDelay()
                .subscribe {
                    AddressActivity.start(
                        this@WausBookingDetailActivity,
                        accommodation.latitude,
                        accommodation.longitude,
                        accommodation.address
                    )

                    // 예약상세정보 지도 클릭했을 때의 이벤트
                    FBSendEvent.getInstance().sendEvent("ticket_detail_map_click")
                }

            // The contact section is hidden only when phone and email are both empty; setContent
            // then hides whichever single row is empty.
            if (accommodation.phone.isEmpty() && accommodation.email.isEmpty()) {
                binding.contactSection.visibility = View.GONE
            } else {
                binding.contactSection.visibility = View.VISIBLE

                setContent(
                    binding.contactPhoneTitle,
                    binding.contactPhoneContent,
                    accommodation.phone.toSpannable().apply {
                        // The underline spans the whole phone number, from 0 to its length, to
                        // mark it as tappable.
                        setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                )

                binding.contactPhoneContent.clicksDelay()
                    .subscribe {
                        // Hyphens are stripped before the tel URI is built, so 02-123-4567 becomes
                        // tel:021234567. ACTION_DIAL fills in the number in a dialer without
                        // placing a call. Failures such as having no app to handle the intent are
                        // caught and printed.
                        try {
                            val intent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:${accommodation.phone.replace("-", "")}")
                            )
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                setContent(
                    binding.contactEmailTitle,
                    binding.contactEmailContent,
                    accommodation.email.toSpannable()
                )
            }

            // 결제정보
            val payment = dto.payment

            // Only these four payMethod values map to a label. Any other value leaves the text as
            // it was in the layout or from an earlier render.
            when (payment.payMethod) {
                "toss" -> binding.payMethodText.setText(R.string.payTossText)
                "keyin" -> binding.payMethodText.setText(R.string.payKeyinText)
                "point" -> binding.payMethodText.setText(R.string.payPointText)
                "naverPay" -> binding.payMethodText.setText(R.string.payNaverText)
            }

            // Each amount goes through toNumber and then format. The coupon and point amounts get
            // a leading minus sign because they are deductions.
            binding.priceText.text = PriceFormatter.format(PriceFormatter.toNumber(payment.price))
            binding.couponPriceText.text =
                "-${PriceFormatter.format(PriceFormatter.toNumber(payment.couponPrice))}"
            binding.pointPriceText.text = "-${PriceFormatter.format(PriceFormatter.toNumber(payment.pointPrice))}"
            binding.paidPriceText.text = PriceFormatter.format(PriceFormatter.toNumber(payment.paidPrice))

            // The extra person fee line appears only for a fee above zero.
            if (dto.extraPersonFee > 0) {
                binding.extraFeeText.visibility = View.VISIBLE
                binding.extraFeeText.text = dto.getExtraPersonFee(this)
            } else {
                binding.extraFeeText.visibility = View.GONE
            }

            // 고객센터 문의사항(전화, 메일)
            binding.supportInfoText.text =
                FBRemoteConfig.getInstance().waugSupportInfo.content

            // The phone number, support text and hours are read from remote config each time the
            // screen renders.
            binding.supportPhoneText.text = FBRemoteConfig.getInstance().waugPhoneNumber
            binding.supportPhoneText.clicksDelay()
                .subscribe {
                    ActivityUtil.callSupportPhone(this)
                }
            // Opens a mail composer addressed to the support address string resource; a failure to
            // start it is caught and printed.
            binding.supportMailText.clicksDelay()
                .subscribe {
                    try {
                        val intent = Intent(
                            Intent.ACTION_SENDTO,
                            Uri.parse("mailto:${getString(R.string.supportMailAddress)}")
                        )
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            binding.supportTitle.text = "[${getString(R.string.supportTitle)}]"
            binding.businessHoursText.text = FBRemoteConfig.getInstance().businessHours

            // 채팅 상담
            binding.chatConsultTitle.text =
                "[${getString(R.string.chatConsultTitle)}]"
            binding.chatBusinessHoursText.text =
                FBRemoteConfig.getInstance().chatBusinessHours
            // Chat consultation is started through ChatConsultationHelper with this activity.
            binding.btnChatConsultation.clicksDelay()
                .subscribe {
                    ChatConsultationHelper.startChat(this)
                }

            // 숙박 환불 규정
            binding.refundPolicyText.text = buildString {
                // Builds one line per refund policy. endDateTime is parsed as ISO local date-time
                // and printed as yyyy-MM-dd HH:mm:ss next to the rate from formatRefundRate. A
                // newline goes between entries but not after the last, so three policies give two
                // line breaks and an empty list gives empty text.
                dto.refundPolicies.forEachIndexed { idx, value ->
                    val date = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                        .format(LocalDateTime.parse(value.endDateTime))
                    val rate = OTABookingTextFormatter.formatRefundRate(value)

                    append(getString(R.string.refundPolicyFormat, date, rate))

                    if (idx != dto.refundPolicies.size - 1) {
                        appendLine()
                    }
                }
            }

            // The confirm callback receives the String the cancel dialog passes. It sets result
            // code 1000 first, so the caller sees that code whatever the request's outcome. It
            // then hides the keyboard, shows loading and sends the refund request with the booking
            // number and id from this DTO.
            setBtnReservationCancel(dto) { message ->
                this.setResult(1000)

                KeyboardUtils.hide(this)
                LoadingHelper.show(this)

                viewModel.requestRefund(
                    dto.bookingNum,
                    dto.id,
                    message
                )
            }

            // Hides the loading shown by requestBookingsDetail once the screen is filled.
            LoadingHelper.hide()
        }

        viewModel.updatedBookingDetail.observe(this) {
            // After a successful refund the loading is hidden and a dialog is shown. Its callback
            // stores the updated detail in bookingDetail, which re-runs the render above with the
            // new refund status.
            LoadingHelper.hide()
            DialogUtil.getInstance().showCancelledReservationDialog(this) {
                viewModel.bookingDetail.value = it
            }
        }

        // The view model can close the screen directly through this event.
        viewModel.finishEvent.observe(this) {
            finish()
        }

        viewModel.internalErrorResponseLiveData.observe(this) {
            // Internal errors only end the loading; the views keep whatever they last showed.
            LoadingHelper.hide()
        }

        viewModel.refundErrorResponse.observe(this) {
            // Shows the server's error message, or the network error text when that message is
            // empty, and then hides the loading.
            if (it.error.message.isEmpty()) {
                showToast(this, R.string.networkErrorMessage)
            } else {
                showToast(
                    this,
                    it.error.message
                )
            }

            LoadingHelper.hide()
        }

        // The detail request is passed to checkSignIn as a callback; onSuccessToSignIn below also
        // starts it after a sign-in result.
        checkSignIn({
            requestBookingsDetail()
        })
    }

    override fun onDestroy() {
        // Resets the map view before the activity's own teardown in super.
        binding.viewMap.resetMap()
        super.onDestroy()
    }

    private fun requestBookingsDetail() {
        // Shows the loading before asking the view model, so the observers above must hide it on
        // both success and failure.
        LoadingHelper.show(this)
        viewModel.requestBookingDetail(bookingNumber, bookingId)
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result code other than RESULT_CANCELED loads the detail; a cancelled sign-in closes
        // the screen.
        if (result.resultCode != Activity.RESULT_CANCELED) {
            requestBookingsDetail()
        } else {
            finish()
        }
    }

    /**
     * Sets the cancel button's look and decides whether a click opens the cancel dialog. Only a
     * booking that has refundRequestable true and refund status NONE gets an active click. Every
     * other case only sets a background, text and color. cancelledInfoText is hidden first and
     * shown again only for the four in-progress refund states.
     */
    private fun setBtnReservationCancel(
        dto: FenvoRioDTO,
        onConfirm: (String) -> Unit
    ) {
        binding.cancelledInfoText.visibility = View.GONE

        // Clears any plain click listener left on the button before this render's state is
        // applied.
        binding.btnReservationCancel.setOnClickListener(null)

        if (dto.refundRequestable && dto.refundStatus == OTABookingDTO.RefundStatus.NONE) {
            setBtnReservationCancel(
                R.drawable.cancelEnabledBg,
                R.string.cancelReservation,
                R.color.cancelTextColor
            )

            binding.btnReservationCancel
                .clicksDelay()
                .subscribe {
                    // The dialog hands its String result to onConfirm, which starts the refund
                    // request built in onCreate.
                    DialogUtil.getInstance().showCancelReservationDialog(
                        this,
                        onConfirm
                    )
                }
        } else {
            if (dto.refundStatus != OTABookingDTO.RefundStatus.NONE) {
                when (dto.refundStatus) {
                    OTABookingDTO.RefundStatus.REQUESTED, OTABookingDTO.RefundStatus.AGENT_REJECTED,
                    OTABookingDTO.RefundStatus.AGENT_REFUNDED, OTABookingDTO.RefundStatus.PG_REFUND_FAILED -> {
                        setBtnReservationCancel(
                            R.drawable.refundStatusBg,
                            R.string.refundRequested,
                            R.color.refundButtonTextColor
                        )

                        // The explanatory text under the button comes from remote config and shows
                        // only while a refund is in one of these four states.
                        binding.cancelledInfoText.visibility = View.VISIBLE
                        binding.cancelledInfoText.text =
                            FBRemoteConfig.getInstance().cancelledInfo.content
                    }

                    OTABookingDTO.RefundStatus.REFUNDED -> {
                        setBtnReservationCancel(
                            R.drawable.refundStatusBg,
                            R.string.refundCompleted,
                            R.color.refundButtonTextColor
                        )
                    }

                    OTABookingDTO.RefundStatus.REJECTED -> {
                        setBtnReservationCancel(
                            R.drawable.refundStatusBg,
                            R.string.refundRejected,
                            R.color.refundButtonTextColor
                        )
                    }

                    else -> {
                        // Refund statuses not listed above get the disabled background with the
                        // normal cancel label, just as a booking that is not refundable does
                        // below.
                        setBtnReservationCancel(
                            R.drawable.cancelDisabledBg,
                            R.string.cancelReservation,
                            R.color.cancelTextColor
                        )
                    }
                }
            } else {
                setBtnReservationCancel(
                    R.drawable.cancelDisabledBg,
                    R.string.cancelReservation,
                    R.color.cancelTextColor
                )
            }
        }
    }

    /**
     * This overload only styles the button from resource ids and attaches no click handling.
     */
    private fun setBtnReservationCancel(
        bgResId: Int,
        textResId: Int,
        colorResId: Int
    ) {
        binding.btnReservationCancel.setBackgroundResource(bgResId)
        binding.btnReservationCancel.setText(textResId)
        binding.btnReservationCancel.setTextColor(
            ContextCompat.getColor(this, colorResId)
        )
    }

    /**
     * Shows a title and content pair for non-empty text and hides both otherwise, so no label is
     * left standing with an empty value.
     */
    private fun setContent(title: TextView, content: TextView, spannable: Spannable) {
        if (spannable.isEmpty()) {
            title.visibility = View.GONE
            content.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            content.visibility = View.VISIBLE

            content.text = spannable
        }
    }

    private fun toLocalDateTimeString(dateTime: String): String {
        // The output pattern comes from a string resource. The input must be ISO local date-time
        // text with no offset, because LocalDateTime.parse throws DateTimeParseException on
        // anything else.
        return DateTimeFormatter.ofPattern(getString(R.string.datePattern))
            .format(LocalDateTime.parse(dateTime))
    }

    override fun onResume() {
        super.onResume()

        // 예약상세 진입 이벤트
        FBSendEvent.getInstance().sendEvent("waus_booking_enter")
    }
}
