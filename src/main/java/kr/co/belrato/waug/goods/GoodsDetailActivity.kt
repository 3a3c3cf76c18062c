/*
 * Shows one bookable goods item: a header drawn from an optional list summary, then the full
 * detail, review summary, options and related goods, plus wish, share, reservation and links to
 * many sub-screens. onCreate sets up the views, then bindData attaches observers to
 * GoodsDetailViewModel and hands it the launch intent, and from then on the view model's emissions
 * drive every render. A fetch event records the item as recently viewed and requests the detail
 * bundle, which runs the four render methods in a fixed order; refreshDetail re-renders only the
 * detail and reviews. The wish state lives in viewModel.shouldRefresh, which the detail render,
 * the wish click and the options menu all share. Every error emission ends in invalidIdEvent,
 * which closes the screen.
 */
package kr.co.belrato.waug.goods

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.booking.model.ListLayout as AreaCardType
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.event.StandardEventCategory
import co.lujun.androidtagview.TagView
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson
import coupon.bindCoupon
import dagger.hilt.android.AndroidEntryPoint
import database.RoomManager as WaugDatabaseProvider
import databinding.ActivityGoodsDetailBinding
import date.setAvailableDate
import java.text.DecimalFormat
import java.util.Locale
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.activities.GoodsDetailDTO
import kr.co.belrato.core.data.model.response.activities.options.ActivityOptionDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsDetailDTO
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.area.AreaGoodsActivity
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.components.header.bindData
import kr.co.belrato.waug.components.image.initView
import kr.co.belrato.waug.components.image.updateData
import kr.co.belrato.waug.components.locate.model.LocationModel
import kr.co.belrato.waug.components.locate.setView
import kr.co.belrato.waug.components.notice.bindData
import kr.co.belrato.waug.components.tours.bindData
import kr.co.belrato.waug.dialogs.bottomSheet.BottomSheetDialogs
import kr.co.belrato.waug.extensions.utils.addToClipboard
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.extensions.utils.setConstraintSet
import kr.co.belrato.waug.extensions.utils.share
import kr.co.belrato.waug.faq.FaqActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.goods.contents.bindData
import kr.co.belrato.waug.goods.reviews.PhotoReviewDetailActivity
import kr.co.belrato.waug.goods.reviews.PhotoReviewGalleryActivity
import kr.co.belrato.waug.goods.reviews.ReviewPhotoListActivity
import kr.co.belrato.waug.goods.reviews.ReviewsActivity
import kr.co.belrato.waug.goods.tours.TourDetailActivity
import kr.co.belrato.waug.reserve.ReserveActivity
import kr.co.belrato.waug.room.insertRecentlyGoods
import kr.co.belrato.waug.viewModels.goods.GoodsDetailViewModel
import marketing.MarketingTrackers
import popup.PopupDialog
import progress.ProgressBarUtil
import reviewsummary.animateRating
import reviewsummary.bindReviewSummary
import sections.bindFaq
import sections.bindOptions
import sections.bindRelatedGoods
import sections.initNearHotels
import sections.initRelatedGoods
import loading.LoadingHelper
import utils.loadSmallCenterCrop
import utils.observeData
import utils.playWishAnimation
import utils.setTextWithCondition
import utils.setVisible

/**
 * The annotation argument together with the Hilt_GoodsDetailActivity superclass makes this
 * activity extend BaseActivity through Hilt's base class, which is what lets the viewModels()
 * delegate below get a Hilt-provided GoodsDetailViewModel.
 */
@AndroidEntryPoint(BaseActivity::class)
class GoodsDetailActivity : Hilt_GoodsDetailActivity() {
    /**
     * The extra keys are the contract between start() and whatever reads the intent;
     * viewModel.init receives the whole intent in bindData.
     */
    companion object {
        const val EXTRA_GOODS_IDX = "goodsIdx"
        const val EXTRA_GOODS_DTO = "GoodsDTO"

        /**
         * The optional summary travels as a Gson JSON string under EXTRA_GOODS_DTO and is omitted
         * entirely when goodsDto is null. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity
         * context such as the application context.
         */
        fun start(context: Context, goodsIdx: Long, goodsDto: GoodsDTO? = null) {
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra(EXTRA_GOODS_IDX, goodsIdx)
            goodsDto?.let { intent.putExtra(EXTRA_GOODS_DTO, Gson().toJson(it)) }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before init() and bindData() run; every render method reads it, so
     * nothing may touch it earlier.
     */
    private lateinit var binding: ActivityGoodsDetailBinding
    /**
     * Scoped to this activity, so the view model and its shouldRefresh flag survive configuration
     * changes while the binding is recreated.
     */
    private val viewModel: GoodsDetailViewModel by viewModels()
    /**
     * One-shot guard for the rating animation: it is set to false on the first time the review
     * summary is seen and nothing in this class sets it back, so later scrolls or refreshes never
     * replay the animation.
     */
    private var canAnimate = true
    /**
     * The page refreshes only when the tour screen returns FAIL_REQUEST_CONTENT. Any other result,
     * including a cancel, leaves the page as it is.
     */
    private val tourLauncher = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == TourDetailActivity.FAIL_REQUEST_CONTENT) {
            viewModel.refreshData2()
        }
    }

    /**
     * Wires the whole data flow: fetchEvent stores the recent item and fetches, goods feeds
     * preRendering, detailData feeds the full render, and the error, report, blind, share and
     * loading events each get a handler. viewModel.init with the intent is called only after all
     * observers are attached.
     */
    private fun bindData() {
        with(viewModel) {
            fetchEvent.observeData(this@GoodsDetailActivity) {
                // Records the current goodsId in the local recently-viewed table before asking for
                // the detail bundle.
                WaugDatabaseProvider.getWaugDataBase(applicationContext).insertRecentlyGoods(goodsId)
                fetchData2()
            }
            goods.observeData(this@GoodsDetailActivity) {
                preRendering(it)
            }
            // Each emission carries the popup count, optional review data, the goods detail,
            // options, related goods and the reservable flag, and redraws every section from them.
            detailData.observe(this@GoodsDetailActivity) { triple ->
                if (triple.popupCount > 0) {
                    PopupDialog.show(supportFragmentManager, triple.popupCount)
                }
                triple.commentsDetail?.let { detailDto ->
                    val view = this@GoodsDetailActivity.binding.scrollView
                    // scrollBounds starts as the scroll view's hit rectangle; getLocalVisibleRect
                    // below then reuses it as an out-parameter, overwriting it with the visible
                    // part of the review summary on each scroll.
                    val scrollBounds = Rect()
                    view.getHitRect(scrollBounds)
                    // Setting the listener replaces any previous one, so a later detail emission
                    // rebinds it with the newest rate, but canAnimate still allows only a single
                    // animation.
                    view.setOnScrollChangeListener { _: View?, _: Int, _: Int, _: Int, _: Int ->
                        // animate the rating once the review summary scrolls into view
                        this@GoodsDetailActivity.binding.layoutReviewSummary.run {
                            if (root.getLocalVisibleRect(scrollBounds) && canAnimate) {
                                canAnimate = false
                                animateRating(detailDto.rate)
                            }
                        }
                    }
                }

                renderGoodsDetail(triple.goodsDetail)
                renderCommentsDetail(triple.goodsDetail.goodsId, triple.commentsDetail)
                // Must run after renderCommentsDetail: that method forces dividerOption visible
                // when there are no reviews, and this call then sets the divider's final state
                // from whether the options list is empty.
                renderActivityOptions(triple.activityOptions)
                renderRelatedGoods(triple.relatedGoods)

                // The reservation button's enabled state, colours and label all follow
                // isReservable; its click handler from init() only fires when it is enabled.
                binding.btnReservation.run {
                    isEnabled = triple.isReservable
                    if (isEnabled) {
                        setBackgroundResource(R.drawable.bg_reservation_enabled)
                        setTextColor(ContextCompat.getColor(context, R.color.reservation_text_enabled))
                        text = context.getString(R.string.term_reservation)
                    } else {
                        setBackgroundResource(R.drawable.bg_reservation_disabled)
                        setTextColor(ContextCompat.getColor(context, R.color.reservation_text_disabled))
                        text = context.getString(R.string.goods_reservation_unavailable)
                    }
                }
            }
            // Used after refreshData2 (sign-in success or a tour failure result): only the detail
            // and review sections are redrawn, so options, related goods, the popup and the
            // reservation button keep their last values.
            refreshDetail.observe(this@GoodsDetailActivity) {
                renderGoodsDetail(it.goodsDetail)
                renderCommentsDetail(it.goodsDetail.goodsId, it.commentsDetail)
            }
            // Fires after reportComment2 from the review bottom sheet; the page itself is not
            // refetched.
            reportEvent.observe(this@GoodsDetailActivity) {
                ToastUtils.showToast(this@GoodsDetailActivity, R.string.goods_progress_message)
            }
            // Fires after blindComment2; a full refetch hides the blinded review, and the loading
            // overlay shown before the request is cleared by the loading observer once loading
            // turns false.
            blindEvent.observe(this@GoodsDetailActivity) {
                fetchData2()
            }
            errorData.observe(this@GoodsDetailActivity) {
                // Only status 400 is looked at by error code; every other status just shows the
                // generic message.
                if (it.statusCode == 400) {
                    when (it.error.errorCode) {
                        "116" -> {
                            ToastUtils.showToast(this@GoodsDetailActivity, R.string.goods_error_message)
                            // The error message is read as an area id: "12" opens AreaActivity for
                            // area 12, while "0" or a non-numeric message opens nothing and only
                            // the toast remains.
                            it.error.message.toLongOrNull()?.takeIf { id -> id != 0L }
                                ?.let { id -> AreaActivity.start(this@GoodsDetailActivity, id) }
                        }

                        "103" -> {
                            ToastUtils.showToast(this@GoodsDetailActivity, R.string.goods_error_message)
                        }

                        else -> {
                            // unknown error
                            ToastUtils.showToast(this@GoodsDetailActivity, R.string.goods_error_message)
                        }
                    }
                } else {
                    ToastUtils.showToast(this@GoodsDetailActivity, R.string.goods_error_message)
                }
                // Reached on every branch, so any error closes this page via the invalidIdEvent
                // observer below, even when an area page was just opened.
                invalidIdEvent.call()
            }
            // The tracker takes numeric arrays, so each id list is converted element by element to
            // a Double array; the name lists are passed unchanged alongside their id arrays.
            marketingActivity.observe(this@GoodsDetailActivity) {
                MarketingTrackers.get()
                    .trackActivityDetail(
                        it.activityId.toDouble(),
                        it.activityName,
                        it.categoryIds.map { i -> i.toDouble() }.toTypedArray(),
                        it.categoryNames,
                        it.countryIds.map { i -> i.toDouble() }.toTypedArray(),
                        it.countryNames,
                        it.areaIds.map { i -> i.toDouble() }.toTypedArray(),
                        it.areaNames,
                        it.continentIds.map { i -> i.toDouble() }.toTypedArray(),
                        it.continentNames,
                        it.parentCategoryIds.map { i -> i.toDouble() }.toTypedArray(),
                        it.parentCategoryNames,
                    )

                Airbridge.trackEvent(
                    StandardEventCategory.PRODUCT_DETAILS_VIEW, "activity",
                    it.activityId.toString()
                )
            }
            // Completes clickedShare: the share sheet only opens once the view model has produced
            // a tracking link, and the share event is logged with the current goodsId.
            createTrackingLink.observe(this@GoodsDetailActivity) {
                share(it.data.trackingLink.shortUrl)
                Airbridge.trackEvent("airbridge.share", "activity", viewModel.goodsId.toString())
            }
            invalidIdEvent.observe(this@GoodsDetailActivity) {
                finish()
            }
            createTrackingLinkFailEvent.observe(this@GoodsDetailActivity) {
                ToastUtils.showToast(this@GoodsDetailActivity, R.string.error_occurred)
            }
            // Drives the inline progress bar in both directions, but only ever hides the
            // LoadingHelper overlay, whose matching show happens in the blind action of the review
            // bottom sheet.
            loading.observe(this@GoodsDetailActivity) { flag ->
                ProgressBarUtil.show(binding.progressBar, flag)
                if (!flag) {
                    LoadingHelper.hideLoading()
                }
            }
            init(this@GoodsDetailActivity, intent)
        }
    }

    /**
     * Sharing is asynchronous: this only asks the view model for a tracking link; the share sheet
     * or the error toast comes from the createTrackingLink or createTrackingLinkFailEvent
     * observers.
     */
    private fun clickedShare() {
        viewModel.createTrackingLink3()
        FBSendEvent.getInstance2().sendEvent("good_detail_share_click")
    }

    /**
     * Runs only through checkSignIn. shouldRefresh holds the current wish state: it is flipped
     * first so the icon updates at once (the animation plays only when turning on), then the
     * flipped value picks requestGoodsDetail when true or likeGoods when false.
     */
    private fun clickedWishList() {
        checkSignIn({
            viewModel.run {
                shouldRefresh = !shouldRefresh

                setWishedIcon(shouldRefresh, animate = true)

                if (shouldRefresh) {
                    requestGoodsDetail()
                } else {
                    likeGoods()
                }
            }
        })
    }

    /**
     * One-time view setup, called from onCreate before bindData so views such as the image slide
     * are initialized before any observer writes data into them.
     */
    private fun init() {
        binding.run {
            layoutImageSlide.initView(this@GoodsDetailActivity)
            tagContainer.apply {
                setTagTypeface(
                    Typeface.create(
                        "suit",
                        Typeface.BOLD
                    )
                )
            }
            // Wishing a related item is handed straight to the view model with the goods and its
            // new state; sign-in is requested through startSignIn when needed.
            layoutRelatedGoods.initRelatedGoods(
                signInEvent = { startSignIn() },
                wishEvent = { goods, isWished -> viewModel.requestWishListByGoods(goods, isWished) }
            )
            layoutNearHotels.initNearHotels()
            imageGoToTop.clicksDelay().subscribe {
                scrollView.smoothScrollTo(0, 0)
            }

            // Opens reservation for the view model's goodsId; the button is enabled or disabled by
            // the detailData observer according to isReservable.
            binding.btnReservation.clicksDelay().subscribe {
                ReserveActivity.start(this@GoodsDetailActivity, viewModel.goodsId)
                FBSendEvent.getInstance2()
                    .sendEvent("good_detail_reservation_click")
            }
        }
    }

    /**
     * Fills the header from the lighter GoodsDTO summary. renderGoodsDetail later writes the same
     * views again from the full detail and hides imageMainGoods, so both methods must stay in step
     * when a header field changes.
     */
    private fun preRendering(goodsDTO: GoodsDTO) {
        binding.run {
            imageMainGoods.loadSmallCenterCrop(goodsDTO.goodsImageUrl, true)

            badgeWaugOriginals.visibility = if (goodsDTO.isShowWaugOriginalsBadge) {
                View.VISIBLE
            } else {
                View.GONE
            }
            badgeWaugExperience.visibility = if (goodsDTO.isShowWaugExperienceBadge) {
                View.VISIBLE
            } else {
                View.GONE
            }
            textGoodsName.text = goodsDTO.goodsName
            // The original price uses the strike-through paint flag and View.INVISIBLE as its
            // hidden state, with the condition that the numeric origin price is above zero.
            textOriginalPrice.setTextWithCondition(
                goodsDTO.goodsOriginPriceContent,
                { goodsDTO.goodsOriginPrice > 0.0 },
                View.INVISIBLE,
                Paint.STRIKE_THRU_TEXT_FLAG
            )

            textDiscount.setTextWithCondition(goodsDTO.discountText)

            textSalePrice.text = goodsDTO.goodsSalePriceContent

            textAvailableDate.run {
                // A direct-booking item gets the icon as the start drawable; passing null removes
                // it, so a reused view never keeps a stale icon.
                text = goodsDTO.availableDate.setAvailableDate(this@GoodsDetailActivity)
                setCompoundDrawablesWithIntrinsicBounds(
                    if (goodsDTO.isDirectBooking) {
                        ContextCompat.getDrawable(context, R.drawable.ic_direct_booking)
                    } else {
                        null
                    }, null, null, null
                )
            }

            // DecimalFormat("##.0") always prints one decimal and drops a leading zero: 4.56
            // becomes "4.6", 4.0 becomes "4.0" and 0.5 becomes ".5"; a zero average is hidden by
            // the condition.
            textRateAvg.setTextWithCondition(
                DecimalFormat("##.0").format(goodsDTO.rateAvg),
                { goodsDTO.rateAvg > 0.0f }
            )

            layoutRating.run {
                setVisible(goodsDTO.rateAvg > 0.0f)
                // Here the rating scrolls via requestFocusAndScroll; renderGoodsDetail replaces
                // this listener with a smooth scroll to the summary's top.
                setOnClickListener {
                    layoutReviewSummary.root.requestFocusAndScroll()
                }
            }
        }
    }

    /**
     * Full render of the detail section; runs on every detailData and refreshDetail emission and
     * ends by logging a viewed-content app event, so each refresh logs another view.
     */
    private fun renderGoodsDetail(goodsDetailDTO: GoodsDetailDTO) {
        binding.run {
            // Syncs the shared wish flag with the server value before setting the icon, so a later
            // wish click toggles from the server state.
            viewModel.shouldRefresh = goodsDetailDTO.isWished
            setWishedIcon(goodsDetailDTO.isWished)

            // The slide receives every image path plus both video fields, replacing the single
            // preview image that preRendering loaded.
            layoutImageSlide.updateData(goodsDetailDTO.goodImages.map { it.filePath }, goodsDetailDTO.videoUrl, goodsDetailDTO.videoFileUrl)

            badgeWaugOriginals.visibility = if (goodsDetailDTO.isShowWaugOriginalsBadge) {
                View.VISIBLE
            } else {
                View.GONE
            }
            badgeWaugExperience.visibility = if (goodsDetailDTO.isShowWaugExperienceBadge) {
                View.VISIBLE
            } else {
                View.GONE
            }

            imageMainGoods.setVisible(false)

            if (goodsDetailDTO.categories.isNotEmpty()) {
                tagContainer.visibility = View.VISIBLE
                tagContainer.run {
                    // Categories with an empty value produce no tag, and the click handler repeats
                    // that filter so a tag position maps back to the right category: for values
                    // ["", "Tour", "Food"] the tags are "Tour" and "Food", and position 1 resolves
                    // to the "Food" category's id.
                    setTags(goodsDetailDTO.categories.mapNotNull { it.value.takeIf { str -> str.isNotEmpty() } })
                    setOnTagClickListener(object : TagView.OnTagClickListener {
                        override fun onTagLongClick(position: Int, text: String?) {
                        }

                        override fun onTagCrossClick(position: Int) {
                        }

                        override fun onTagClick(position: Int, text: String?) {
                            // The area id is read from the detail captured by this render, so the
                            // listener set here always uses the latest rendered detail.
                            val areaId = goodsDetailDTO.goodsArea.areaId
                            // getOrNull means a tag position outside the tagged categories opens
                            // nothing.
                            val categoryId = goodsDetailDTO.categories.filter { it.value.isNotEmpty() }.getOrNull(position)?.id
                            if (categoryId != null) {
                                AreaGoodsActivity.start(this@GoodsDetailActivity, areaId, cardType = AreaCardType.Grid, categoryId = categoryId)
                                FBSendEvent.getInstance2().sendEvent("good_detail_category_click", bundleOf("area_idx" to areaId, "category_idx" to categoryId))
                            }
                        }

                        override fun onSelectedTagDrag(position: Int, text: String?) {
                        }
                    })
                }
            } else {
                // INVISIBLE rather than GONE keeps the tag row's space when there are no
                // categories.
                tagContainer.visibility = View.INVISIBLE
            }

            textGoodsName.text = goodsDetailDTO.goodsBaseTranslation.goodsName

            textOriginalPrice.setTextWithCondition(
                goodsDetailDTO.goodsOriginPriceContent,
                { goodsDetailDTO.goodsOriginPrice > 0.0 },
                View.INVISIBLE,
                Paint.STRIKE_THRU_TEXT_FLAG
            )

            textDiscount.setTextWithCondition(goodsDetailDTO.discountText)

            setGoodsDetailPrice(goodsDetailDTO)

            textAvailableDate.run {
                text = goodsDetailDTO.availableDate.setAvailableDate(this@GoodsDetailActivity)
                // Coming-soon items show their date text in the disabled state.
                isEnabled = !goodsDetailDTO.isComingSoon
                setCompoundDrawablesWithIntrinsicBounds(
                    if (goodsDetailDTO.isDirectBooking) {
                        ContextCompat.getDrawable(context, R.drawable.ic_direct_booking)
                    } else {
                        null
                    }, null, null, null
                )
            }

            textRateAvg.setTextWithCondition(
                DecimalFormat("##.0").format(goodsDetailDTO.rateAvg),
                { goodsDetailDTO.rateAvg > 0.0f }
            )

            layoutRating.run {
                setVisible(goodsDetailDTO.rateAvg > 0.0f)
                setOnClickListener {
                    scrollView.smoothScrollTo(0, layoutReviewSummary.root.top)
                }
            }

            // An empty area name hides both the row and its text; otherwise the name is shown and
            // becomes a link to that area's page.
            if (goodsDetailDTO.goodsArea.areaName.isEmpty()) {
                layoutArea.visibility = View.GONE
                textArea.visibility = View.GONE
            } else {
                layoutArea.visibility = View.VISIBLE
                textArea.run {
                    visibility = View.VISIBLE
                    text = goodsDetailDTO.goodsArea.areaName
                    this.clicksDelay().subscribe {
                        AreaActivity.start(this@GoodsDetailActivity, goodsDetailDTO.goodsArea.areaId)
                        FBSendEvent.getInstance2().sendEvent("good_detail_area_click", bundleOf("area_idx" to goodsDetailDTO.goodsArea.areaId))
                    }
                }
            }

            layoutCoupon.run {
                // Coupon download needs a signed-in user, so the click goes through checkSignIn
                // before opening CouponDownloadActivity with the coupon code.
                bindCoupon(goodsDetailDTO.couponPrice, clickEvent = { couponCode ->
                    checkSignIn({
                        CouponDownloadActivity.start(this@GoodsDetailActivity, couponCode)
                        FBSendEvent.getInstance2().sendEvent("good_detail_coupon_click")
                    })
                })
            }

            containerGoodsInfo.bindData(getString(R.string.term_goods_info), goodsDetailDTO.taxonomies)

            // Inside this block the receiver is the translation, so notification, intro, program,
            // inclusions, exclusions, howtouse, notice, point, refund, faq and goodsName all come
            // from it, while getString still resolves on the activity.
            goodsDetailDTO.goodsBaseTranslation.apply {
                // required confirmation
                val hasRequiredConfirmation = notification.isNotEmpty()
                dividerRequiredConfirmation.setVisible(hasRequiredConfirmation)
                containerRequiredConfirmation.setVisible(hasRequiredConfirmation)
                layoutHeaderRequiredConfirmation.bindData(title = getString(R.string.term_required_confirmation), type = 2, startIconRes = R.drawable.ic_required_confirmation)

                textNotification.text = notification

                // intro
                dividerIntro.setVisible(intro.isNotEmpty())
                layoutIntro.bindData(getString(R.string.goods_highlights), intro)

                // tour
                dividerTour.setVisible(goodsDetailDTO.tourCourses.isNotEmpty())
                // The tour screen is opened through tourLauncher, so its FAIL_REQUEST_CONTENT
                // result comes back to that launcher.
                layoutTour.bindData(tourCourses = goodsDetailDTO.tourCourses) { tourIdx, tourTitle ->
                    TourDetailActivity.start(this@GoodsDetailActivity, tourLauncher, goodsDetailDTO.goodsId, tourIdx, tourTitle)
                }

                // program
                dividerProgram.setVisible(program.isNotEmpty())

                layoutProgram.bindData(getString(R.string.goods_program), program)

                // location
                val locationModel = LocationModel.fromGoodsDetail(goodsDetailDTO)
                // The location divider follows whether LocationModel built from this detail has
                // any data; copying the address and opening the full map both use that same model
                // and detail.
                dividerLocation.setVisible(locationModel.isDataEmpty().not())
                layoutLocation.setView(
                    data = locationModel,
                    onCopyAddress = { this@GoodsDetailActivity.addToClipboard(locationModel.address) },
                    onFullClick = { GoodsMapsActivity.start(this@GoodsDetailActivity, goodsDetail = goodsDetailDTO) },
                )

                // inclusion
                dividerInclusion.setVisible(inclusions.isNotEmpty())
                layoutInclusion.bindData(getString(R.string.goods_inclusions), inclusions)

                // exclusion
                dividerExclusion.setVisible(exclusions.isNotEmpty())
                layoutExclusion.bindData(getString(R.string.goods_exclusions), exclusions)

                // how to use
                dividerHowToUse.setVisible(howtouse.isNotEmpty())
                // Only the section title is bound here; the how-to-use content itself is passed to
                // GoodHowToUseActivity when the section is clicked.
                layoutHowToUse.bindData(title = getString(R.string.goods_howtouse)) {
                    GoodHowToUseActivity.start(this@GoodsDetailActivity, this.howtouse)
                    FBSendEvent.getInstance2().sendEvent("good_detail_how_to_use_click")
                }

                // notice
                dividerNotice.setVisible(notice.isNotEmpty())
                layoutNotice.bindData(getString(R.string.goods_notice)) {
                    // The notice screen receives both the notice text and the translation's point
                    // value.
                    GoodNoticeActivity.start(this@GoodsDetailActivity, this.notice, this.point)
                    FBSendEvent.getInstance2().sendEvent("good_detail_notice_click")
                }

                // refund
                dividerRefund.setVisible(refund.isNotEmpty())
                layoutRefund.bindData(getString(R.string.term_cancellation_and_refund_policy), refund)

                // faq
                dividerFaq.setVisible(true)
                // The FAQ divider is always shown. The isEmptyFaq argument receives true when faq
                // has content; asking a question opens QnaActivity with the goods name and FAQ
                // text, and "more" opens FaqActivity with the "SHOW_FAQ_TYPE_FRAGMENT" argument.
                layoutFaq.bindFaq(
                    sendQuestionEvent = {
                        QnaActivity.start(
                            this@GoodsDetailActivity,
                            this.goodsName,
                            this.faq
                        )
                        FBSendEvent.getInstance2().sendEvent("good_detail_qna_click")
                    },
                    moreEvent = {
                        FaqActivity.start(this@GoodsDetailActivity, "SHOW_FAQ_TYPE_FRAGMENT")
                        FBSendEvent.getInstance2().sendEvent("good_detail_faq_click")
                    },
                    isEmptyFaq = faq.isNotEmpty(),
                )
            }

            // The bottom bar and the go-to-top button become visible only here, after a full
            // detail render, so they never appear from preRendering alone.
            bottomBar.visibility = View.VISIBLE
            imageGoToTop.visibility = View.VISIBLE
        }

        // send transaction
        sendDetailTransaction(goodsDetailDTO)
    }

    /**
     * A null review bundle hides the review divider and summary and shows the option divider;
     * renderActivityOptions, called after this in detailData, then settles that divider from the
     * options list.
     */
    private fun renderCommentsDetail(goodsId: Long, commentsDetailDTO: CommentsDetailDTO?) {
        binding.run {
            if (commentsDetailDTO == null) {
                dividerReview.visibility = View.GONE
                layoutReviewSummary.root.visibility = View.GONE
                dividerOption.visibility = View.VISIBLE
            } else {
                dividerReview.setVisible(true)
                // The lambdas are passed in a fixed order: photo-review tap, photo gallery, review
                // photo tap, review photo more, all reviews, sign-in, like, and the trailing
                // more-menu handler; their order must match bindReviewSummary's parameters.
                layoutReviewSummary.bindReviewSummary(
                    getString(R.string.goods_reviews),
                    commentsDetailDTO,
                    { comment, photoUrl ->
                        PhotoReviewDetailActivity.start(
                            this@GoodsDetailActivity,
                            comment,
                            photoUrl
                        )
                        FBSendEvent.getInstance2()
                            .sendEvent("good_detail_photo_review_click")
                    },
                    {
                        PhotoReviewGalleryActivity.start(
                            this@GoodsDetailActivity,
                            goodsId,
                            "goods"
                        )
                        FBSendEvent.getInstance2()
                            .sendEvent("good_detail_photo_review_more_click")
                    },
                    {
                        commentsDetailDTO.photoComments.comments
                        ReviewPhotoListActivity.start(
                            this@GoodsDetailActivity,
                            commentsDetailDTO.comment.bestComment.commentImages,
                            it
                        )
                        FBSendEvent.getInstance2()
                            .sendEvent("good_detail_review_photo_click")
                    },
                    {
                        // Unlike the tap handler above, which forwards the tapped value, this
                        // opens the best review's images with the fixed value 4.
                        ReviewPhotoListActivity.start(
                            this@GoodsDetailActivity,
                            commentsDetailDTO.comment.bestComment.commentImages,
                            4
                        )
                        FBSendEvent.getInstance2()
                            .sendEvent("good_detail_review_photo_more_click")
                    },
                    {
                        ReviewsActivity.start(
                            this@GoodsDetailActivity,
                            goodsId,
                            "goods"
                        )
                        FBSendEvent.getInstance2()
                            .sendEvent("good_detail_more_reviews_click")
                    },
                    { // sign in
                        startSignIn()
                    },
                    {
                        viewModel.likeComment(it)
                    }
                ) {
                    // Report goes to reportComment2 and ends in the reportEvent toast; blind shows
                    // the loading overlay first, then blindComment2 ends in a full refetch through
                    // blindEvent.
                    BottomSheetDialogs.show(
                        supportFragmentManager,
                        {
                            viewModel.reportComment2(it)
                        },
                        {
                            LoadingHelper.showLoading(this@GoodsDetailActivity)
                            viewModel.blindComment2(it)
                        }
                    )
                }
            }
        }
    }

    /**
     * The related-goods divider shows only when the list has items; the section itself is bound
     * with whatever list arrives, empty included.
     */
    private fun renderRelatedGoods(relatedGoodsList: List<GoodsDTO>) {
        binding.run {
            dividerList.setVisible(relatedGoodsList.isNotEmpty())
            layoutRelatedGoods.bindRelatedGoods(relatedGoodsList)
        }
    }

    /**
     * Sets dividerOption after renderCommentsDetail may have forced it visible, so the option
     * list's emptiness has the final say.
     */
    private fun renderActivityOptions(activityOptionList: List<ActivityOptionDTO>) {
        binding.run {
            dividerOption.setVisible(activityOptionList.isNotEmpty())
            layoutOption.bindOptions(getString(R.string.term_choose_an_option), activityOptionList)
        }
    }

    /**
     * Logs a Facebook viewed-content event with the goods id as content id, the fixed type
     * "product" and the detail's currency.
     */
    private fun sendDetailTransaction(goodsDTO: GoodsDetailDTO) {
        val logger = AppEventsLogger.newLogger(applicationContext)
        logger.logEvent(
            AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
            bundleOf(
                Pair(
                    AppEventsConstants.EVENT_PARAM_CONTENT_ID,
                    goodsDTO.goodsId.toString()
                ),
                Pair(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product"),
                Pair(AppEventsConstants.EVENT_PARAM_CURRENCY, goodsDTO.currency)
            )
        )
    }

    /**
     * The price suffix is shown unless any category's parentId is in the remote-config ignore
     * list: for ignore list [10], parent ids [3, 10] hide it, while [3, 5] or no categories at all
     * show it. The suffix goes before the price when the default locale's language is English and
     * after it otherwise.
     */
    private fun setGoodsDetailPrice(goodsDetailDTO: GoodsDetailDTO) {
        binding.run {
            textSalePrice.text = goodsDetailDTO.goodsSalePriceContent

            val ignoreList = FBRemoteConfig.getInstance().activityDetailPriceUntilTextIgnoreParentCategories
            val categoryList = goodsDetailDTO.categories

            val checkIgnore = categoryList.none { ignoreList.contains(it.parentId) }

            if (checkIgnore) {
                if (Locale.getDefault().language == Locale.ENGLISH.language) {
                    layoutPrice.setConstraintSet(enableAnimated = false) {
                        // 0 is the value of View.VISIBLE, so this makes the suffix visible within
                        // the constraint set.
                        setVisibility(textPriceSuffix.id, 0)
                        setMargin(textPriceSuffix.id, ConstraintSet.START, 0)
                        setMargin(
                            textPriceSuffix.id,
                            ConstraintSet.END,
                            resources.getDimension(R.dimen.price_suffix_spacing).toInt()
                        )
                        // English layout: the suffix sits at the parent's start and the sale price
                        // follows it, with the spacing dimension as the suffix's end margin.
                        connect(
                            textPriceSuffix.id,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.START
                        )
                        connect(
                            textPriceSuffix.id,
                            ConstraintSet.END,
                            textSalePrice.id,
                            ConstraintSet.START
                        )
                        connect(
                            textSalePrice.id,
                            ConstraintSet.START,
                            textPriceSuffix.id,
                            ConstraintSet.END
                        )
                        connect(textSalePrice.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    }
                } else {
                    // Non-English layout: the sale price sits at the parent's start and the suffix
                    // follows it, with the spacing dimension as the suffix's start margin.
                    layoutPrice.setConstraintSet(enableAnimated = false) {
                        setVisibility(textPriceSuffix.id, 0)
                        setMargin(
                            textPriceSuffix.id,
                            ConstraintSet.START,
                            resources.getDimension(R.dimen.price_suffix_spacing).toInt()
                        )
                        setMargin(textPriceSuffix.id, ConstraintSet.END, 0)
                        connect(
                            textSalePrice.id,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.START
                        )
                        connect(textSalePrice.id, ConstraintSet.END, textPriceSuffix.id, ConstraintSet.START)
                        connect(
                            textPriceSuffix.id,
                            ConstraintSet.START,
                            textSalePrice.id,
                            ConstraintSet.END
                        )
                        connect(textPriceSuffix.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    }
                }
            } else {
                // Hidden by setting visibility directly, while the visible branches go through the
                // constraint set.
                textPriceSuffix.visibility = View.GONE
            }
        }
    }

    // 위시 리스트에 따라 아이콘 변경
    private fun setWishedIcon(isWished: Boolean, animate: Boolean = false) {
        // findItem returns null until the menu is inflated, so an early call changes nothing;
        // onCreateOptionsMenu calls this again with shouldRefresh to catch up. The animation plays
        // only when animate is true and the item is turning on, on the view found for the item's
        // id.
        val drawableId = if (isWished) R.drawable.ic_wish_on else R.drawable.ic_wish_off
        binding.toolbar.menu.findItem(R.id.menu_wish)?.run {
            icon = ContextCompat.getDrawable(this@GoodsDetailActivity, drawableId)
            if (isWished && animate) {
                findViewById<View>(itemId)?.playWishAnimation()
            }
        }
    }

    /**
     * Order matters: the binding is inflated and set as content, the toolbar becomes the action
     * bar, init() prepares views, and bindData() then starts the view model with the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoodsDetailBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        this.setSupportActionBar(this.binding.toolbar)
        this.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        init()
        bindData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_goods_detail, menu)

        // Applies the current wish state as soon as the menu exists, covering a detail render that
        // happened before the menu was inflated.
        setWishedIcon(isWished = viewModel.shouldRefresh)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for every item, including ids not handled here; home closes the page with
     * finishAfterTransition.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishAfterTransition()
            }

            R.id.menu_wish -> {
                clickedWishList()
            }

            R.id.menu_share -> {
                clickedShare()
            }
        }
        return true
    }

    /**
     * Any sign-in result other than a cancel refreshes detail and reviews, so wish and review
     * state reflect the signed-in user.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_CANCELED) {
            viewModel.refreshData2()
        }
    }

    /**
     * The exit event is logged before super.onPause, pairing with the enter event sent in
     * onResume, so each visible period logs one enter and one exit.
     */
    override fun onPause() {
        FBSendEvent.getInstance2().sendEvent("good_detail_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance2().sendEvent("good_detail_enter")
    }
}
