/*
 * Shows one accommodation's detail screen and drives its booking flow. A filter model arrives
 * either from JSON intent extras or from a deep link handled by the view model. Its observer then
 * builds the list adapters and requests the detail, and the detail observer fills the collapsing
 * header, wish icon and list. The lateinit fields filterModel and accommodationDetail are set by
 * those two observers and read by most later steps, so they must arrive in that order. Date, room
 * and payment-failure results, and sign-in, all feed back into refreshing prices or reloading the
 * detail.
 */
package kr.co.belrato.waug.ota.waus

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.PagerSnapHelper
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.event.StandardEventCategory
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import databinding.AccommodationDetailBinding
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailDTO
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.MenuRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.models.ota.accommodations.getTypeAndProperties
import kr.co.belrato.waug.extensions.models.ota.accommodations.details.getAreaText
import kr.co.belrato.waug.extensions.models.ota.accommodations.details.getTypeAndProperties
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.share
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.goods.reviews.ReviewsActivity
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.WausRequiredFilterModel
import kr.co.belrato.waug.order.payments.PaymentActivity
import kr.co.belrato.waug.ota.waus.adapters.details.WADetailListAdapter
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.util.DeepLinkModel
import kr.co.belrato.waug.util.DeepLinkModelLauncher
import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel
import adapters.HorizontalImageListAdapter
import app.booking.util.formatInt as format
import imageloader.loadImage
import imageloader.loadImage as loadRoundedImage
import utils.show
import progress.ProgressBarUtil.setVisible
import coupons.format
import chat.ChatConsultationHelper

/**
 * Hilt generates Hilt_WausAccommodationDetailActivity as the direct superclass, and it extends
 * WausBaseActivity, so members such as checkSignIn and onSuccessToSignIn come through it.
 */
@AndroidEntryPoint(WausBaseActivity::class)
class WausAccommodationDetailActivity : Hilt_WausAccommodationDetailActivity() {
    /**
     * Scoped to this activity, so it survives configuration changes. Every LiveData read below
     * comes from it and is observed in onCreate.
     */
    val viewModel : WausAccommodationDetailViewModel by viewModels()

    private lateinit var binding : AccommodationDetailBinding

    /**
     * Stays null until onCreateOptionsMenu runs. setWished and the offset listener use safe calls,
     * so any icon update made before the menu exists does nothing.
     */
    private var wishListMenuItem : MenuItem? = null
    /**
     * Swapped between collapsed and expanded icons by the app bar offset listener.
     */
    private var shareMenuItem : MenuItem? = null

    /**
     * Kept so the previous listener can be removed when the detail is delivered again, for example
     * after sign-in reloads it. Without that, listeners would stack up.
     */
    private var listener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * True only when the app bar is fully collapsed. It picks the collapsed or expanded variant of
     * every toolbar icon.
     */
    private var isCollapsed : Boolean = false

    /**
     * On RESULT_OK with data, both dates are copied into the filter model. A missing extra becomes
     * an empty string, and prices are then recomputed. Any other result leaves the filter
     * untouched.
     */
    val checkInOutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val resultCode = result.resultCode
        val data = result.data

        if (resultCode == Activity.RESULT_OK && data != null) {
            val changedCheckInDate = data.getStringExtra("changedCheckInDate") ?: ""
            val changedCheckOutDate = data.getStringExtra("changedCheckOutDate") ?: ""
            filterModel.checkInDate = changedCheckInDate
            filterModel.checkOutDate = changedCheckOutDate
            requestAccommodationPrices()
        }
    }

    val roomInfoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val resultCode = result.resultCode
        val data = result.data

        if (resultCode == Activity.RESULT_OK && data != null) {
            // Returns early with no price refresh when the result has no room info.
            if (!data.hasExtra("roomInfo")) return@registerForActivityResult

            // Replaces the whole room selection in the shared filter model before prices are
            // requested again.
            filterModel.roomInfo = IntentUtils2.getExtra(data, "roomInfo", WausRequiredFilterModel.HotelRoom::class.java)
            requestAccommodationPrices()
        }
    }

    //숙소예약 결제결과 콜백
    val paymentFailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        when (result.resultCode) {
            // Only RESULT_CODE_PAYMENT_FAIL from the room screen triggers a price refresh; every
            // other code is ignored.
            PaymentActivity.RESULT_CODE_PAYMENT_FAIL ->
                requestAccommodationPrices()
            else -> {}
        }
    }

    /**
     * Set only by the filterModelLiveData observer. Reading it earlier, for example from a
     * launcher result, throws UninitializedPropertyAccessException.
     */
    lateinit var filterModel : WausFilterModel
    /**
     * Set only by the detailInfoLiveData observer. The share and wish handlers check isInitialized
     * first, because they can be tapped before the detail has loaded.
     */
    lateinit var accommodationDetail : AccommodationDetailDTO

    /**
     * Read by the member check observer. While it is null, a member check result is ignored.
     */
    var selectedPriceModel: AccommodationPriceDTO? = null

    companion object {
        /**
         * Clones the filter so the caller's model is not changed. When a list item is given, it
         * copies that item's service code, id and title into the clone and records it as a recent
         * search. The clone and the item are passed as Gson JSON extras. FLAG_ACTIVITY_NEW_TASK
         * lets a non-activity context start the screen.
         */
        fun startActivity(context: Context, filterModel: WausFilterModel, dto: AccommodationDTO? = null) {
            val model = filterModel.clone()
            if (dto != null) {
                model.code = dto.classification.service
                model.setAccommodationData(dto.id, dto.title)

                DataCacheManager.getInstance().addRecentWausSearch(context, dto)
            }
            val intent = Intent(context, WausAccommodationDetailActivity::class.java)
            // onCreate finishes immediately if this extra is missing or empty.
            intent.putExtra("filterModel", Gson().toJson(model))
            if (dto != null) {
                intent.putExtra("accommodation", Gson().toJson(dto))
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Every observer is attached before the starting data is pushed, whether by deep link or by
     * the extras. So the first filter model emission already finds its observer in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AccommodationDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Deep link data is turned into a filter model by the handler, which leads into the same
        // filter observer as the extras path.
        viewModel.deepLinkLiveData.observe(this, Observer(DeepLinkFilterHandler(viewModel)))

        //필터모델 이벤트 값 변경
        viewModel.filterModelLiveData.observe(this) {
            // Each filter emission replaces both adapters and requests the detail again.
            filterModel = it

            binding.rvImages.adapter = HorizontalImageListAdapter()
            // A scroll listener is added on every emission. It is not removed when the adapter is
            // replaced.
            binding.rvImages.addOnScrollListener(ScrollPositionListener(binding))

            // Makes the image strip page one image at a time.
            PagerSnapHelper().attachToRecyclerView(binding.rvImages)

            // Each interaction in the detail list is delegated to its own handler object. The
            // adapter also keeps the current filter model.
            binding.rvDetail.adapter = WADetailListAdapter(
                filterModel,
                OpenCalendarPriceAction(this, this),
                OpenRoomInfoAction(this, this),
                PreviewPriceHandler(this),
                ReserveClickHandler(this, viewModel),
                SignInClickAction(this),
                WishListGoodsToggle(viewModel),
                GoodsClickAction(this),
                AccommodationWishToggle(viewModel),
                StartDetailActivityHandler(this, this),
                CommentLikeHandler(viewModel, this),
                CommentActionDialogHandler(this, viewModel, binding)
            )

            //숙소정보 호출
            viewModel.requestAccommodationDetail(filterModel.accommodationId, filterModel)


            // Both analytics events fire on every filter emission, not only the first.
            Airbridge.trackEvent(StandardEventCategory.PRODUCT_DETAILS_VIEW, "accommodation", filterModel.accommodationId.toString())
            FBSendEvent.getInstance().sendEvent("waus_detail_enter", bundleOf("id" to filterModel.accommodationId))
        }

        // 숙소 정보 이벤트 값 변경
        viewModel.detailInfoLiveData.observe(this) {
            // The rest of the screen depends on this field, which is assigned first.
            accommodationDetail = it

            //최근본 숙소에 추가
            DataCacheManager.getInstance().addRecentWausSearch(this, accommodationDetail)

            //숙소명 저장
            filterModel.accommodationName = accommodationDetail.name

            // The header becomes visible and the spinner hides only once detail data exists.
            binding.appBarLayout.visibility = View.VISIBLE
            setVisible(binding.progressBar, false)

            // Drops the listener from an earlier detail emission before a new one is built.
            listener?.let {
                binding.appBarLayout.removeOnOffsetChangedListener(it)
            }

            // verticalOffset runs from 0 when expanded down to minus totalScrollRange when
            // collapsed. With a range of 600, an offset of -600 gives 0 and counts as collapsed,
            // while -300 gives 300 and counts as expanded.
            listener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val offset = verticalOffset + appBarLayout.totalScrollRange
                isCollapsed = offset == 0

                supportActionBar?.setHomeAsUpIndicator(
                    if (isCollapsed) DrawableRes2.backCollapsed else DrawableRes2.backExpanded
                )

                // The name shows in the toolbar only when collapsed, because the expanded header
                // already shows it.
                binding.collapsingToolbar.title = if (isCollapsed) filterModel.accommodationName else ""
                binding.toolbar.setBackgroundColor(if (isCollapsed) Color.WHITE else Color.TRANSPARENT)

                // Re-applies the wish icon so its collapsed or expanded variant follows the new
                // state.
                setWished(accommodationDetail.isWished)

                shareMenuItem?.icon = ContextCompat.getDrawable(
                    this,
                    if (isCollapsed) DrawableRes2.shareCollapsed
                    else DrawableRes2.shareExpanded
                )
            }

            // Offsets only reach the listener when the user scrolls.
            binding.appBarLayout.addOnOffsetChangedListener(listener)

            // Sets the wish icon for the starting state before any offset has been reported.
            setWished(accommodationDetail.isWished)
            setAccommodationDetailInfo(accommodationDetail)

            (binding.rvDetail.adapter as WADetailListAdapter).putItems(applicationContext, accommodationDetail)
        }

        //계산된 가격표 이벤트 값 변경
        viewModel.updatedPricesLiveData.observe(this, Observer(PriceListCallback(binding, this)))

        //계산된 인근 숙소 이벤트 값 변경
        viewModel.updatedNearAccommodationsLiveData.observe(this, Observer(NearAccommodationsCallback(binding)))

        //계산된 인근 상품 이벤트 값 변경
        viewModel.nearGoodsLiveData.observe(this, Observer(NearGoodsCallback(binding)))

        //예약번호 처리 이벤트 변경
        viewModel.bookingNumberLiveData.observe(this, Observer(BookingNumberCallback(binding, this, this)))

        //예약하기 숙전 verify 이후 이벤트 값 변경 (다시 예약하기 준비 단계)
        viewModel.checkMemberLiveData.observe(this) {
            // Nothing happens unless a price was selected. Otherwise the same price is sent into
            // reserveRoomEvent, so the booking flow runs again as if reserve had been tapped.
            val model = selectedPriceModel ?: return@observe

            viewModel.reserveRoomEvent.value = model
            show()
        }

        //이벤트 값 변경
        viewModel.finishEvent.observe(this) {
            finish()
        }

        //이벤트 값 변경
        viewModel.changeFilterModelEvent.observe(this, Observer(FilterChangeDetailAction(viewModel, this)))

        //이벤트 값 변경
        viewModel.showRoomDetailEvent.observe(this) {
            // Passes paymentFailLauncher so a failed payment on the room screen comes back here
            // and refreshes prices.
            WausAccommodationRoomActivity.start(this, paymentFailLauncher, accommodationDetail, it, filterModel)
        }

        //이벤트 값 변경
        viewModel.reserveRoomEvent.observe(this) {
            // When the device currency is not KRW, a dialog must be confirmed first, and its
            // positive action starts the booking. When it is KRW, the booking is requested
            // straight away with the spinner shown.
            if (CurrencyHelper.getCurrencyCode(this) != "KRW") {
                DialogUtil.getInstance().showMessageDialog(
                    this,
                    getString(StringResources.msgRequiredKrwForWaus),
                    positiveAction = BookingRequestAction(this, binding, viewModel, this, it),
                    negativeAction = EmptyAction.instance
                )
            } else {
                setVisible(binding.progressBar, true)
                viewModel.requestCreateBooking(accommodationDetail, it, filterModel)
            }
        }

        //예약요청 실패 시 다이얼로그 표시
        viewModel.createBookingFailLiveData.observe(this) {
            // Shown whenever the view model reports that booking creation failed.
            DialogUtil.getInstance().showWausUnavailableToBookingDialog(this, RequestPricesReference(this))
        }

        viewModel.reportCommentLiveData.observe(this) {
            ToastUtils.show(this, StringResources.reportDone)
        }

        viewModel.blockCommentLiveData.observe(this, Observer(AccommodationDetailRequestAction(viewModel, this)))

        // Internal error responses are routed to a handler that gets the binding and the activity.
        viewModel.internalErrorResponseLiveData.observe(this, Observer(ErrorPriceListHandler(binding, this)))

        //이벤트 값 변경
        viewModel.createTrackingLink.observe(this) {
            // Shares the short URL that the view model built from the links in clickedShare, then
            // records the share event.
            share(this, it.data.trackingLink.shortUrl)
            Airbridge.trackEvent("airbridge.share", "accommodation", accommodationDetail.id.toString())
        }

        // Stays visible until the detail observer hides it.
        setVisible(binding.progressBar, true)

        // A VIEW intent means the screen was opened by a deep link rather than by startActivity.
        if (intent.action == Intent.ACTION_VIEW) {
            viewModel.handleDeepLinkData(intent)
        } else {
            val filterModelJson = intent.getStringExtra("filterModel") ?: ""
            // Without a filter model nothing can be requested, so the screen closes before any
            // data is pushed.
            if (filterModelJson.isEmpty()) {
                finish()
                return
            }

            val jsonAccommodation = intent.getStringExtra("accommodation") ?: ""
            // Fills the header from the list item so something shows before the full detail
            // arrives. The detail observer later overwrites these views.
            if (jsonAccommodation.isNotEmpty()) {
                val accommodation = Gson().fromJson(jsonAccommodation, AccommodationDTO::class.java)
                binding.imgAccommodation.loadImage(accommodation.mainImgUrl)
                setAccommodationFair(accommodation.isAccommodationConventionTarget)
                binding.tvTitle.text = accommodation.title
                binding.tvTypeProperties.text = accommodation.getTypeAndProperties(this)
            }

            // Setting this value triggers the filter observer above, which starts the detail
            // request.
            viewModel.filterModelLiveData.value = Gson().fromJson(filterModelJson, WausFilterModel::class.java)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu items are stored so wish and share icons can be changed after inflation.
        menuInflater.inflate(MenuRes.menuWausDetail, menu)
        wishListMenuItem = menu.findItem(IdRes.wishList)
        shareMenuItem = menu.findItem(IdRes.share)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Uses finishAfterTransition so any shared element return transition can play.
            android.R.id.home -> finishAfterTransition()
            IdRes.wishList -> clickedWishList()
            IdRes.share -> clickedShare()
        }
        // Reports every item as handled, including ids not listed above.
        return true
    }

    /*서버에 createBooking 요청 다이얼로그 콜백*/
    class BookingRequestAction(
        activity: WausAccommodationDetailActivity,
        binding: AccommodationDetailBinding,
        viewModel: WausAccommodationDetailViewModel,
        context: Context,
        priceDTO: AccommodationPriceDTO
    ): BaseAction<WausAccommodationDetailActivity>(activity) {
        /**
         * Holds the price chosen when the dialog was shown. run books with this price, not a later
         * selection.
         */
        private val priceDTO: AccommodationPriceDTO
        private val binding: AccommodationDetailBinding
        private val viewModel: WausAccommodationDetailViewModel
        private val context: Context

        init {
            this.priceDTO = priceDTO
            this.binding = binding
            this.viewModel = viewModel
            this.context = context
        }

        /**
         * Asserts that the target activity still exists, shows the spinner and requests the
         * booking with this price. After that it calls verifyBookerPermission with the stored
         * context.
         */
        override fun run(target: WausAccommodationDetailActivity?) {
            setVisible(target!!.binding.progressBar, true)
            target.viewModel.requestCreateBooking(target.accommodationDetail, priceDTO, target.filterModel)
            target.verifyBookerPermission(context, null)
        }
    }

    private val verifyPhoneNumberLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        when (result.resultCode) {
            1000 ->
                startSignIn()
            1001 ->
                ChatConsultationHelper.openChatConsultation(this)
            else -> {}
        }
    }

    /**
     * Any result other than cancel reloads the detail with the current filter, so signed-in state
     * such as the wish flag is fetched again.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_CANCELED) {
            val accommodationId = filterModel.accommodationId
            viewModel.requestAccommodationDetail(accommodationId, filterModel)
        }
    }

    private fun clickedShare() {
        // Sharing needs the detail id, so taps before loading are ignored.
        if (!::accommodationDetail.isInitialized) return

        // Builds the app deep link for this accommodation with the current dates, with spaces
        // removed so the query stays valid, and the room setting.
        val link = "waugapp://waus/detail/" + accommodationDetail.id +
                "?checkInDate=" + filterModel.checkInDate.replace(" ", "") +
                "&checkOutDate=" + filterModel.checkOutDate.replace(" ", "") +
                "&room=" + filterModel.roomInfo.roomInfo

        // The web link is localised by the device's ISO language code. Its room parameter is named
        // room1, unlike the app link's room.
        val language = Locale.getDefault().language
        val meta = "https://m.travel.example/$language/accommodations/" + accommodationDetail.id +
                "?checkInDate=" + filterModel.checkInDate.replace(" ", "") +
                "&checkOutDate=" + filterModel.checkOutDate.replace(" ", "") +
                "&room1=" + filterModel.roomInfo.roomInfo

        // The resulting tracking link comes back through createTrackingLink, whose observer opens
        // the share sheet.
        viewModel.createTrackingLink(link, meta)

        FBSendEvent.getInstance().sendEvent("good_detail_share_click")
    }

    private fun clickedWishList() {
        // Wishing needs the detail id, so taps before loading are ignored.
        if (!::accommodationDetail.isInitialized) return

        // Runs only once sign-in is confirmed. The flag and icon flip before the server call, so
        // the icon changes at once.
        checkSignIn {
            accommodationDetail.isWished = !accommodationDetail.isWished
            setWished(accommodationDetail.isWished)

            if (accommodationDetail.isWished) {
                viewModel.addWishList(accommodationDetail.id)
            } else {
                viewModel.removeWishList(accommodationDetail.id)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setAccommodationDetailInfo(accomm: AccommodationDetailDTO) {
        // Only image URLs are kept. The counter, the pager and the gallery button all use this one
        // list.
        val imageList = accomm.imgs.map { it.imageUrl }
        val imageCount = imageList.size
        if (imageList.isNotEmpty()) {
            binding.layoutImageCount.visibility = View.VISIBLE
            binding.btnMulti.visibility = View.VISIBLE
            // The counter starts at the first image. With 5 images it reads "1/5".
            binding.tvImageCount.text = "1/$imageCount"

            (binding.rvImages.adapter as HorizontalImageListAdapter).putItems(imageList)

            // A new gallery click subscription is added each time the detail is applied.
            binding.btnMulti.clicksDelay().subscribe(
                ImageGalleryClickHandler(
                    binding,
                    this@WausAccommodationDetailActivity,
                    imageList
                )
            )
        }

        setAccommodationFair(accomm.isAccommodationConventionTarget)
        binding.collapsingToolbar.title = accomm.name

        // An empty list gives an empty URL for the header image.
        val img = if (imageList.isNotEmpty()) imageList[0] else ""
        binding.imgAccommodation.loadImage(img)

        binding.tvArea.visibility = View.VISIBLE
        binding.tvArea.text = accomm.getAreaText()

        binding.tvTitle.text = accomm.name
        binding.tvTypeProperties.text = accomm.getTypeAndProperties(this)

        // The rating and star show only for an average above 0. The "##.0" pattern keeps one
        // decimal, so 4.56 shows as "4.6".
        if (accomm.rateAvg > 0.toFloat()) {
            binding.tvRating.visibility = View.VISIBLE
            binding.ivStar.visibility = View.VISIBLE
            val ratingStyle = DecimalFormat("##.0")
            binding.tvRating.text = ratingStyle.format(accomm.rateAvg)
        } else {
            binding.tvRating.visibility = View.GONE
            binding.ivStar.visibility = View.GONE
        }

        // The review button shows only when comment data exists, with its total formatted, and
        // opens the reviews screen.
        val detailItem = accomm.commentsDetailData
        detailItem?.let {
            binding.btnReviewCount.visibility = View.VISIBLE
            binding.btnReviewCount.text = getString(StringResources.reviewCount, it.comment.commentTotalSize.format())
            binding.btnReviewCount.clicksDelay().subscribe {
                ReviewsActivity.start(this, accomm.id, "accommodation")
            }
        } ?: run {
            binding.btnReviewCount.visibility = View.GONE
        }

        val coupon = accomm.coupon
        // The coupon row shows only for a coupon with a non-empty code. Downloading it goes
        // through checkSignIn.
        if (coupon != null && coupon.code.isNotEmpty()) {
            binding.layoutCoupon.visibility = View.VISIBLE
            binding.tvCouponPrice.text = coupon.priceContent
            binding.tvCouponTitle.text = coupon.title
            binding.tvCouponDetail.text = coupon.format(this)
            binding.layoutCoupon.clicksDelay().subscribe {
                checkSignIn(CouponDownloadAction(this, coupon))
            }
        }
    }

    private fun setAccommodationFair(isFair : Boolean) {
        // Only remote config entries of type "app" that have both an image and a link can become a
        // banner.
        val list = FBRemoteConfig.getInstance().accommodationFairDetail.filter { it.type == "app" && it.imgUrl.isNotEmpty() && it.link.isNotEmpty() }

        // The layout follows the flag, but the banner image also needs at least one usable entry.
        // The first entry wins.
        binding.layoutAccommodationFair.visibility = if (isFair) View.VISIBLE else View.GONE

        if (list.isNotEmpty() && isFair) {
            binding.imgAccommodationFairBanner.visibility = View.VISIBLE
            val model = list.first()

            binding.imgAccommodationFairBanner.loadRoundedImage(model.imgUrl, 4F)
            binding.imgAccommodationFairBanner.clicksDelay().subscribe {
                val uri = Uri.parse(model.link)
                LinkUtil.handleUriLink(
                    this, uri,
                    object : LinkUtil.IOnLinkClickListener {
                        override fun onClicked(model: DeepLinkModel?) {
                            // The link callback may come after the screen has closed, so the
                            // launch is skipped once the activity is finishing or destroyed.
                            lifecycleScope.launch(Dispatchers.Main) {
                                if (isFinishing || isDestroyed) {
                                    return@launch
                                }
                                DeepLinkModelLauncher.launchActivity(this@WausAccommodationDetailActivity, model)
                            }
                        }
                    })
            }
        } else {
            binding.imgAccommodationFairBanner.visibility = View.GONE
        }
    }

    /**
     * Chooses among four icons, wished or not and collapsed or expanded. It does nothing before
     * the menu exists.
     */
    private fun setWished(wished: Boolean) {
        wishListMenuItem?.icon = if (wished) {
            ContextCompat.getDrawable(
                this,
                if (isCollapsed) DrawableRes2.wishedCollapsed else DrawableRes2.wishedExpanded
            )
        } else {
            ContextCompat.getDrawable(
                this,
                if (isCollapsed) DrawableRes2.unwishedCollapsed else DrawableRes2.unwishedExpanded
            )
        }
    }

    /**
     * The date, room and payment results all lead here. The spinner is shown, and
     * changeFilterModelEvent fires so its observer recomputes prices for the updated filter.
     */
    fun requestAccommodationPrices() {
        setVisible(binding.progressBar, true)
        viewModel.changeFilterModelEvent.call()
    }
}
