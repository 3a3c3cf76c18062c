/*
 * Shows one accommodation room's detail screen and drives its booking flow. onCreate restores the
 * price and filter models from intent extras and asks the view model for room details. Each reply
 * on roomDetailLiveData fills the layout. Date and guest changes come back from child screens, are
 * posted to the view model, return as openIntentLiveData or navigationIntentLiveData, edit
 * filterModel and trigger a new detail request. The pre* copies hold the last state that produced
 * a price, so a failed change can be rolled back. Reserving runs a sign-in check, member info, a
 * KRW currency check, booking creation and the user-info screen, and a payment-fail result code is
 * passed back to the caller.
 */
package kr.co.belrato.waug.ota.waus

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import chat.ChatConsultationHelper
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityWausAccommodationRoomBinding
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.common.utils.IntentUtils
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.SignInActivity
import kr.co.belrato.waug.extensions.models.ota.accommodations.clone
import kr.co.belrato.waug.extensions.models.ota.accommodations.getDefaultInfo
import kr.co.belrato.waug.extensions.models.ota.accommodations.getFacilities
import kr.co.belrato.waug.extensions.models.ota.accommodations.getOriginPriceText
import kr.co.belrato.waug.extensions.models.ota.accommodations.getPricePerNightText
import kr.co.belrato.waug.extensions.models.ota.accommodations.getPriceText
import kr.co.belrato.waug.extensions.models.ota.accommodations.getPromotionText
import kr.co.belrato.waug.extensions.models.ota.accommodations.getRefundRate
import kr.co.belrato.waug.extensions.models.ota.accommodations.isDiscount
import kr.co.belrato.waug.extensions.models.ota.accommodations.details.getRoomInfoText
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.WausRequiredFilterModel
import kr.co.belrato.waug.order.payments.PaymentActivity
import kr.co.belrato.waug.order.userInfo.OrdersUserInfoActivity
import kr.co.belrato.waug.ota.ImageListActivity
import adapters.HorizontalImageListAdapter
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationRoomViewModel
import kr.co.belrato.waug.util.ImageLoader
import loading.LoadingHelper

@AndroidEntryPoint(WausBaseActivity::class)
class WausAccommodationRoomActivity: Hilt_WausAccommodationRoomActivity() {
    /**
     * Assigned in onCreate before any view is touched; every observer writes through it.
     */
    private lateinit var binding: ActivityWausAccommodationRoomBinding
    internal val viewModel: WausAccommodationRoomViewModel by viewModels()

    /**
     * Current room price. Each detail reply replaces it, and it is passed to the calendar screen
     * and to createBooking.
     */
    internal lateinit var priceModel: AccommodationPriceDTO
    /**
     * Price from the last request that returned one; the noPriceEvent observer restores it.
     */
    private lateinit var prePriceModel: AccommodationPriceDTO

    /**
     * Stays 0 if the extra is missing, and that id is still sent to requestRoomDetailInfo and
     * createBooking.
     */
    internal var accommodationId: Long = 0
    /**
     * Edited in place by the date and guest observers before the next request, so it can run ahead
     * of priceModel until the reply arrives.
     */
    internal lateinit var filterModel: WausFilterModel
    /**
     * Filter paired with prePriceModel; it is refreshed only when a detail reply carries a price.
     */
    private lateinit var preFilterModel: WausFilterModel

    /**
     * True until the first detail reply. It decides whether noPriceEvent closes the screen or
     * rolls back to the previous state.
     */
    private var isFirstRun = true

    companion object {
        /**
         * Both models travel as Gson JSON strings and are read back with IntentUtils.getExtra. The
         * screen is launched through the caller's launcher so that the caller can receive
         * RESULT_CODE_PAYMENT_FAIL from this screen.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, accommodationDetail: AccommodationDetailDTO, priceModel: AccommodationPriceDTO, filterModel: WausFilterModel) {
            val intent = Intent(context, WausAccommodationRoomActivity::class.java)
            intent.putExtra("accommodationId", accommodationDetail.id)
            intent.putExtra("accommodationName", accommodationDetail.name)
            intent.putExtra("priceModel", Gson().toJson(priceModel))
            intent.putExtra("filterModel", Gson().toJson(filterModel))
            intent.putExtra("immediateConfirm", accommodationDetail.immediateConfirm)
            launcher.launch(intent)
        }
    }

    /**
     * Shows the loading overlay; the roomDetailLiveData observer hides it once a reply with a
     * price has been drawn.
     */
    private fun requestRoomDetailInfo() {
        LoadingHelper.show(this)
        viewModel.requestRoomDetailInfo(accommodationId, priceModel, filterModel)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWausAccommodationRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Without both JSON extras the lateinit models cannot be restored, so the screen closes
        // before any of them is read.
        if (!intent.hasExtra("priceModel") || !intent.hasExtra("filterModel")) {
            finish()
            return
        }

        accommodationId = intent.getLongExtra("accommodationId", 0)
        val accommodationName = intent.getStringExtra("accommodationName") ?: ""
        priceModel = IntentUtils.getExtra(intent, "priceModel", AccommodationPriceDTO::class.java)
        filterModel = IntentUtils.getExtra(intent, "filterModel", WausFilterModel::class.java)
        val immediateConfirm = intent.getBooleanExtra("immediateConfirm", false)

        // Starting baselines, so that a failed first change still has a state to roll back to.
        prePriceModel = priceModel.clone()
        preFilterModel = filterModel.clone()

        binding.imageRecyclerView.adapter = HorizontalImageListAdapter()
        // Keeps the image counter in step with swiping: when the first attached child is at
        // adapter position 2 of 5 items, the label reads "3/5".
        binding.imageRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                val firstVisibleItem = layoutManager?.getChildAt(0)
                if (firstVisibleItem != null) {
                    val totalItems = layoutManager.itemCount
                    val firstItemPosition = layoutManager.getPosition(firstVisibleItem)
                    binding.tvImageCount.text = "${firstItemPosition + 1}/$totalItems" // 현재 페이지 / 총 페이지
                }
            }
        })
        // Snaps one image per swipe, so the first attached child is normally the image being
        // shown.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.imageRecyclerView)

        // The guest selection screen returns its result through roomInfoLauncher.
        binding.btnRoomInfo.clicksDelay().subscribe {
            WausRoomInfoActivity.start(this, roomInfoLauncher, filterModel)
        }

        // The analytics event is sent on every click, whether or not the sign-in check passes.
        binding.btnSubmit.clicksDelay().subscribe {
            // When the check passes, the member info request is made, and its result arrives on
            // checkMemberLiveData.
            checkSignIn(SignInActivity.FROM_TYPE_RESERVE, {
                LoadingHelper.show(this)
                viewModel.requestMemberInfo()
            })

            FBSendEvent.getInstance().sendWausEvent("waus_room_detail_reserve_click", filterModel.code)
        }

        // Kept invisible until the first detail reply with a price makes it visible.
        binding.layoutContent.visibility = View.INVISIBLE

        viewModel.roomDetailLiveData.observe(this) { entity ->
            isFirstRun = false
            // A reply without a price returns here: isFirstRun is already false, and neither the
            // layout nor the snapshots change.
            priceModel = entity.price?.clone() ?: return@observe
            // The snapshots advance only on success, so a later rollback goes to the last state
            // that produced a price.
            prePriceModel = priceModel.clone()
            preFilterModel = filterModel.clone()
            binding.layoutContent.visibility = View.VISIBLE

            binding.tvAccommodationName.text = accommodationName

            val imageList = priceModel.roomInfo.imgs.map { it.imageUrl }
            if (imageList.isNotEmpty()) {
                binding.imageCountContainer.visibility = View.VISIBLE
                binding.btnMulti.visibility = View.VISIBLE
                binding.tvImageCount.text = "1/${imageList.size}"
                // Opens the full-screen image list at the image currently shown, using the same
                // first-child lookup as the scroll counter.
                binding.btnMulti.clicksDelay().subscribe {
                    val layoutManager = binding.imageRecyclerView.layoutManager
                    val firstVisibleItem = layoutManager?.getChildAt(0)
                    if (firstVisibleItem != null) {
                        val selectedPosition = layoutManager.getPosition(firstVisibleItem)
                        ImageListActivity.start(this, ArrayList(imageList), selectedPosition)
                    }
                }
            } else {
                binding.imageCountContainer.visibility = View.GONE
                binding.btnMulti.visibility = View.GONE
            }
            (binding.imageRecyclerView.adapter as HorizontalImageListAdapter).putItems(imageList)
            // An empty image list passes an empty string to the loader.
            ImageLoader.load(binding.imgAccommodation, imageList.firstOrNull() ?: "")

            binding.btnCheckInOut.text = filterModel.getCheckInOutText(this)
            binding.btnRoomInfo.text = filterModel.roomInfo.getPersonCountText(this)

            binding.tvRoomTitle.text = priceModel.roomInfo.roomTitle
            binding.refundableView.visibility = if (priceModel.refundable) View.VISIBLE else View.GONE

            if (priceModel.isDiscount()) {
                binding.tvOriginPrice.visibility = View.VISIBLE
                binding.tvOriginPrice.text = priceModel.getOriginPriceText()
            } else binding.tvOriginPrice.visibility = View.GONE

            if (priceModel.isDiscount()) {
                binding.tvPromotion.visibility = View.VISIBLE
                binding.tvPromotion.text = priceModel.getPromotionText(this)
            } else binding.tvPromotion.visibility = View.GONE

            binding.tvPrice.text = priceModel.getPriceText()
            // For stays longer than one night (for example perNight = 3), the per-night price text
            // is shown; otherwise the one-night label is used.
            binding.tvPricePerNight.text = if (filterModel.perNight > 1) {
                priceModel.getPricePerNightText(binding.tvPricePerNight.context, filterModel.perNight)
            } else binding.tvPricePerNight.context.getString(R.string.price_for_one_night)

            val description = priceModel.roomInfo.detail.description
            if (description.isNotEmpty()) {
                binding.tvRoomDescription.visibility = View.VISIBLE
                binding.tvRoomDescription.text = description
            } else {
                binding.tvRoomDescription.visibility = View.GONE
            }

            binding.tvDefaultInfo.text = priceModel.getDefaultInfo(this)

            val roomInfo = priceModel.roomInfo.detail.getRoomInfoText(this)
            if (roomInfo.isNotEmpty()) {
                binding.roomInfoLayout.visibility = View.VISIBLE
                binding.tvRoomInfo.text = roomInfo
            } else {
                binding.roomInfoLayout.visibility = View.GONE
            }

            if (priceModel.getFacilities().isEmpty()) {
                binding.facilitiesLayout.visibility = View.GONE
            } else {
                binding.facilitiesLayout.visibility = View.VISIBLE
                binding.tvFacilities.text = priceModel.getFacilities()
            }

            // Accommodations without immediate confirmation show the waiting-reservation notice.
            binding.waitingReservationLayout.visibility = if (!immediateConfirm) View.VISIBLE else View.GONE
            binding.tvWaitingReservation.text = FBRemoteConfig.getInstance().wausDetailDescriptionWaitingReservation.content

            if (priceModel.refundable) {
                binding.refundLayout.visibility = View.VISIBLE
                binding.tvCancelledInfo.text = FBRemoteConfig.getInstance().cancelledInfo.content

                // Builds one line per refund policy and puts "\n" only between lines, so three
                // policies give two line breaks. Each until value is parsed as an ISO local
                // date-time and re-printed as yyyy-MM-dd HH:mm:ss; text in any other form throws.
                val builder = StringBuilder()
                entity.refundPolicies.forEachIndexed { index, policy ->
                    val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    val untilDate = dateFormatter.format(LocalDateTime.parse(policy.until))
                    val refundRate = policy.getRefundRate()
                    builder.append(getString(R.string.format_refund_policy, untilDate, refundRate))
                    if (index != entity.refundPolicies.size - 1) builder.append("\n")
                }

                binding.tvRefundPolicy.text = builder.toString()
            } else {
                binding.refundLayout.visibility = View.GONE
            }

            // The calendar gets the current filter and price, and its result returns through
            // checkInOutLauncher.
            binding.btnCheckInOut.clicksDelay().subscribe {
                WausCalendarPriceActivity.start(this, checkInOutLauncher, filterModel, priceModel)
            }

            LoadingHelper.hide()
        }

        // If the first request has no price, the screen closes. After that, both models are
        // restored from the snapshots and requested again, with a toast.
        viewModel.noPriceEvent.observe(this) {
            if (isFirstRun)
                finish()
            else {
                priceModel = prePriceModel.clone()
                filterModel = preFilterModel.clone()
                requestRoomDetailInfo()
                ToastUtils.showToast(this, R.string.msg_unavailable_price)
            }
        }

        // Carries the calendar result. A missing date extra becomes an empty string, and
        // filterModel is changed before the request, so a no-price reply undoes it through
        // noPriceEvent.
        viewModel.openIntentLiveData.observe(this) { intent ->
            val checkInDate = intent.getStringExtra("changedCheckInDate") ?: ""
            val checkOutDate = intent.getStringExtra("changedCheckOutDate") ?: ""

            filterModel.checkInDate = checkInDate
            filterModel.checkOutDate = checkOutDate

            binding.btnCheckInOut.text = filterModel.getCheckInOutText(this)
            requestRoomDetailInfo()
        }

        // Carries the guest selection posted by roomInfoLauncher; it follows the same
        // edit-then-request path as the date change.
        viewModel.navigationIntentLiveData.observe(this) { intent ->
            filterModel.roomInfo = IntentUtils.getExtra(intent, "roomInfo", WausRequiredFilterModel.HotelRoom::class.java)

            binding.btnRoomInfo.text = filterModel.roomInfo.getPersonCountText(this)
            requestRoomDetailInfo()
        }

        // Booking is only created in KRW. If another currency is set, the dialog switches to KRW
        // and books on confirm, and does nothing on cancel. The overlay show and hide both run in
        // this call, so it is hidden while the dialog is still open.
        viewModel.checkMemberLiveData.observe(this) {
            LoadingHelper.show(this)

            val currency = CurrencyHelper.getCurrency(this)
            if (currency != "KRW") {
                DialogUtil.getInstance().showMessageDialog(this, getString(R.string.msg_required_krw_for_waus), onConfirm = {
                    CurrencyHelper.setCurrency(this, "KRW")
                    viewModel.createBooking(accommodationId, accommodationName, priceModel, filterModel)
                }, onCancel = {})
            } else {
                viewModel.createBooking(accommodationId, accommodationName, priceModel, filterModel)
            }

            LoadingHelper.hide()
        }

        // The user-info screen returns through reserveInfoLauncher.
        viewModel.bookingNumberLiveData.observe(this) { bookingNumber ->
            OrdersUserInfoActivity.start(this, reserveInfoLauncher, bookingNumber)
        }

        viewModel.internalErrorResponseLiveData.observe(this) {
            ToastUtils.showToast(this, R.string.msg_internal_error)
            finish()
        }

        viewModel.createBookingFailLiveData.observe(this) {
            // The caller receives the fail code only after the dialog callback runs.
            DialogUtil.getInstance().showWausUnavailableToBookingDialog(this) {
                // RESULT_CODE_PAYMENT_FAIL tells the caller that booking is unavailable.
                setResult(PaymentActivity.RESULT_CODE_PAYMENT_FAIL)
                finish()
            }
        }

        requestRoomDetailInfo()
    }
    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. A result is posted to the view model rather than applied
     * here, and comes back on openIntentLiveData.
     */
    internal val checkInOutLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return@registerForActivityResult
            // A result is skipped only when both date extras are missing; with one present, the
            // other becomes an empty string in the observer.
            if (!data.hasExtra("changedCheckInDate") && !data.hasExtra("changedCheckOutDate")) return@registerForActivityResult

            viewModel.postOpenIntent(data)
        }
    }

    /**
     * Only an OK result that carries roomInfo is posted, and it returns on
     * navigationIntentLiveData.
     */
    private val roomInfoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return@registerForActivityResult
            if (!data.hasExtra("roomInfo")) return@registerForActivityResult

            viewModel.postNavigationIntent(data)
        }
    }

    // 1000: sign in again, 1001: open the consultation chat
    private val verifyPhoneNumberLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when(result.resultCode) {
            // Result codes other than 1000 and 1001 are ignored.
            1000 -> {
                startSignIn()
            }

            1001 -> {
                ChatConsultationHelper.startConsultation(this)
            }
        }
    }

    /**
     * Only the payment-fail code is passed to this screen's caller, and it closes this screen; any
     * other result leaves it open.
     */
    private val reserveInfoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == PaymentActivity.RESULT_CODE_PAYMENT_FAIL) {
            setResult(result.resultCode)
            finish()
        }
    }
}
