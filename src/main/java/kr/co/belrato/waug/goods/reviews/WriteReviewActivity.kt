/*
 * Lets the user write a new review, or edit an existing one, with star ratings, text and photos.
 * In onCreate, checkIntent picks the mode from the intent extras. initView then builds the hint,
 * image adapter and listeners, and bindData subscribes to the view model's LiveData. After that,
 * one request loads either the rating items or the existing comment. Rating and text changes are
 * reported to the view model, which decides whether registering is enabled. Picked images are
 * converted, filtered, resized and uploaded one by one. The register click builds one
 * CommentUploadBody and posts or edits it, and a completion dialog ends with setResult(RESULT_OK)
 * and finish.
 */
package kr.co.belrato.waug.goods.reviews

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.LineHeightSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.core.data.model.request.comments.CommentUploadPhotoBody
import kr.co.belrato.waug.goods.reviews.WriteReviewBinding
import java.util.Locale
import kotlin.math.roundToInt
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.common.utils.getStringExtraOrDefault
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.core.data.model.request.comments.CommentUploadBody
import kr.co.belrato.core.data.model.request.comments.UploadImageModel
import kr.co.belrato.core.data.model.request.comments.checkMimeType
import kr.co.belrato.core.data.model.response.comments.write.CommentDetailRateForWriteItemDTO
import kr.co.belrato.waug.ColorResources
import kr.co.belrato.waug.DrawableResources
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.reviews.adapters.ReviewImageUploadListAdapter
import kr.co.belrato.waug.goods.views.GoodsReviewRatingView
import kr.co.belrato.waug.managers.GalleryImageManager
import kr.co.belrato.waug.managers.RateUsPopupManager
import kr.co.belrato.waug.photopicker.ImagePickerActivity
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.goods.reviews.WriteGoodReviewViewModel
import loading.LoadingHelper

@AndroidEntryPoint(GoodsReviewBaseActivity::class)
class WriteReviewActivity : Hilt_WriteReviewActivity() {
    /**
     * Inflated in onCreate before initView and bindData run; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: WriteReviewBinding
    /**
     * Created in initView; bindData observers call it, so initView must run before bindData.
     */
    lateinit var adapter: ReviewImageUploadListAdapter

    private val viewModel: WriteGoodReviewViewModel by viewModels()

    /**
     * Review category read from the intent. "accommodation" and "rentalCar" change the rating
     * header and title; any other value gets the default goods behavior.
     */
    private var type: String = "goods"
    /**
     * True when the intent carries a content id (new review) and false when it carries a comment
     * id (edit). It gates the reward UI, button text and which request is sent.
     */
    private var isNew: Boolean = true

    private var contentId: Long = 0L
    private var orderGoodIdx: Long = 0L
    private var commentId: Long = 0L
    /**
     * Running counter that gives each picked local image a distinct idx across several picks; it
     * is never reset while the activity lives.
     */
    private var lastImageIdx: Int = 0

    /**
     * Observers are tied to this activity's lifecycle; several of them use adapter and isNew, so
     * checkIntent and initView must come first.
     */
    private fun bindData() {
        // New-review path: the loaded rating items fill the coupon tags, title and rating rows,
        // with every rating starting at 0.
        viewModel.reviewDetailRateLiveData.observe(this) {
            showRewardCouponTag(it.normalCoupon, it.photoCoupon)
            setDetailInReviewField(getGoodsTitle(type, it.goodsName, it.optionTitle), getDefaultRatingHeader(type, it.goodsName), detailList = it.items)
        }

        viewModel.reviewDetailLiveData.observe(this) {
            // Edit path: calling with default empty tags hides both coupon tags; the stored rate,
            // text and detail rates are prefilled.
            showRewardCouponTag()
            setDetailInReviewField(getGoodsTitle(type, it.goodsName, it.comment.optionTitle), getDefaultRatingHeader(type, it.goodsName), commentMsg = it.comment.convertedCommentMsg, detailList = it.detailRates, rate = it.comment.commentRate)

            // Server photos become "PHOTO" models carrying their server idx as id, so the upload
            // loop in setUploadImageList, which only sends "FILE" models still marked UPLOADING,
            // leaves them alone.
            val list = it.photos.map { item -> UploadImageModel().apply {
                id = item.idx
                type = "PHOTO"
                imagePath = item.photoUrl
            }}

            adapter.putItems(list)
        }

        // When an upload finishes, the adapter updates the matching model, then the photo count is
        // sent again so the view model can re-evaluate the photo reward.
        viewModel.uploadModelLiveData.observe(this) { model ->
            adapter.setModelAfterNetwork(model)
            viewModel.notifyChangePhotoReview(adapter.items.size)
        }

        // Message choice: coupon with no images gives msgReviewCompleteCoupon, coupon with images
        // gives msgReviewCompletePhotoCoupon, no coupon gives msgReviewComplete; each then leads
        // to showRateUsDialog.
        viewModel.postCommentSuccessResponse.observe(this) {
            LoadingHelper.hide()

            if (it.couponReceived) {
                if (it.commentImages.isEmpty()) {
                    showRegisterCompleteDialog(StringResources.msgReviewCompleteCoupon) {
                        showRateUsDialog()
                    }
                } else {
                    showRegisterCompleteDialog(StringResources.msgReviewCompletePhotoCoupon) {
                        showRateUsDialog()
                    }
                }
            } else {
                showRegisterCompleteDialog(StringResources.msgReviewComplete) {
                    showRateUsDialog()
                }
            }
        }

        // Editing skips the rate-us prompt and closes with RESULT_OK once the dialog is confirmed.
        viewModel.editCommentSuccessResponse.observe(this) {
            LoadingHelper.hide()
            showRegisterCompleteDialog(StringResources.msgReviewEditComplete) {
                setResult(RESULT_OK)
                finish()
            }
        }

        // Without the rating items the new-review form cannot be built, so the screen closes.
        viewModel.reviewDetailRateErrorLiveData.observe(this) {
            finish()
        }

        // Only hides the loading indicator shown by the register click; the form stays open so the
        // user can try again.
        viewModel.internalErrorResponseLiveData.observe(this) {
            LoadingHelper.hide()
        }

        viewModel.rewardReviewCondition.observe(this) {
            binding.checkRewardReview.isChecked = it
        }

        viewModel.rewardPhotoReviewCondition.observe(this) {
            binding.checkRewardPhotoReview.isChecked = it
        }

        // The reward price shows only for Korean language, KRW currency and a new review. An empty
        // price is shown as "₩0" in the disabled color.
        viewModel.rewardCouponPriceEvent.observe(this) { price ->
            if (Locale.getDefault().language == Locale.KOREA.language && CurrencyHelper.getCurrencyCode(this) == "KRW" && isNew) {
                binding.layoutRewardInfo.visibility = View.VISIBLE
                binding.tvRewardCouponPrice.visibility = View.VISIBLE

                if (price.isEmpty()) {
                    binding.tvRewardCouponPrice.text = "₩0"
                    binding.tvRewardCouponPrice.setTextColor(ContextCompat.getColor(this, ColorResources.colorDisabled))
                } else {
                    binding.tvRewardCouponPrice.text = price
                    binding.tvRewardCouponPrice.setTextColor(ContextCompat.getColor(this, ColorResources.colorPriceText))
                }
            } else {
                binding.layoutRewardInfo.visibility = View.GONE
                binding.tvRewardCouponPrice.visibility = View.GONE
            }
        }

        // Only changes the button's look; the click handler separately checks
        // enableRegisterEvent.value, so a disabled-looking button does nothing.
        viewModel.enableRegisterEvent.observe(this) { isEnable ->
            if (isEnable) {
                binding.btnRegister.setTextColor(ContextCompat.getColor(this, ColorResources.colorEnabled))
                binding.btnRegister.setBackgroundResource(DrawableResources.bgRegisterEnabled)
            } else {
                binding.btnRegister.setTextColor(ContextCompat.getColor(this, ColorResources.colorDisabled))
                binding.btnRegister.setBackgroundResource(DrawableResources.bgRegisterDisabled)
            }
        }
    }

    /**
     * Returns false if the type extra is missing or neither id is present. A content id wins over
     * a comment id when both are set. For example, type "rentalCar" with commentId 5 gives edit
     * mode with commentId 5. A missing orderGoodIdx stays 0.
     */
    private fun checkIntent(): Boolean {
        if (intent.hasExtra(EXTRA_REVIEW_TYPE)) {
            type = intent.getStringExtraOrDefault(EXTRA_REVIEW_TYPE, "goods")

            if (intent.hasExtra(EXTRA_CONTENT_ID)) {
                isNew = true

                contentId = intent.getLongExtra(EXTRA_CONTENT_ID, 0L)
                orderGoodIdx = intent.getLongExtra(EXTRA_ORDER_GOODS_IDX, 0L)

                return true

            } else if (intent.hasExtra(EXTRA_COMMENT_ID)) {
                isNew = false

                commentId = intent.getLongExtra(EXTRA_COMMENT_ID, 0L)

                return true
            } else {
                return false
            }
        } else {
            return false
        }

    }

    // Every rating view on screen must have a rating before the review can be registered.
    private fun checkRating() {
        // isShown needs the view and every ancestor to be visible, so rows hidden with GONE are
        // skipped. For example, goods rated 4 with detail row 1 shown at 0 yields false.
        val itemList = mutableListOf<GoodsReviewRatingView>()
        if (binding.ratingGoods.isShown) itemList.add(binding.ratingGoods)
        if (binding.ratingDetail1.isShown) itemList.add(binding.ratingDetail1)
        if (binding.ratingDetail2.isShown) itemList.add(binding.ratingDetail2)
        if (binding.ratingDetail3.isShown) itemList.add(binding.ratingDetail3)

        viewModel.changeRateEvent.value = itemList.all { item -> item.currentRating > 0  }
    }

    /**
     * The accommodation header has no placeholder; the rental-car header is formatted with the
     * goods name; any other type gets the generic header.
     */
    private fun getDefaultRatingHeader(type: String, goodsName: String): String {
        return if (type == "accommodation") {
            getString(StringResources.msgAccommodationReviewRating)
        } else if (type == "rentalCar") {
            getString(StringResources.msgRentalCarReviewRating, goodsName)
        } else {
            getString(StringResources.msgReviewRating)
        }
    }

    /**
     * Rental cars show the option title where other types show the goods name.
     */
    private fun getGoodsTitle(type: String, goodsName: String, optionTitle: String ): String {
        return when (type) {
            "goods", "accommodation" -> goodsName

            "rentalCar" -> optionTitle

            else -> goodsName
        }
    }

    private fun initView() {
        // Each hint line gets a fixed height from CustomLineHeightSpan: 22dp for text lines, with
        // 14dp and 10dp blank lines as spacing between the title, subtitle and bullets.
        binding.editReview.hint = SpannedString(SpannableStringBuilder()
            .append(getString(StringResources.reviewHintTitle) + "\n", CustomLineHeightSpan(getDpToPixel(22f)), SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("\n", CustomLineHeightSpan(getDpToPixel(14f)), SPAN_EXCLUSIVE_EXCLUSIVE)

            .append(getString(StringResources.reviewHintSubtitle) + "\n", CustomLineHeightSpan(getDpToPixel(22f)), SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("\n", CustomLineHeightSpan(getDpToPixel(10f)), SPAN_EXCLUSIVE_EXCLUSIVE)

            .append("• " + getString(StringResources.reviewHintBullet1) + "\n", CustomLineHeightSpan(getDpToPixel(22f)), SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("• " + getString(StringResources.reviewHintBullet2) + "\n", CustomLineHeightSpan(getDpToPixel(22f)), SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("• " + getString(StringResources.reviewHintBullet3) + "\n", CustomLineHeightSpan(getDpToPixel(22f)), SPAN_EXCLUSIVE_EXCLUSIVE))

        adapter = ReviewImageUploadListAdapter(object : ReviewImageUploadListAdapter.ReviewImageUploadListener {
            // Cancels any upload in progress for that position, then recounts photos so the
            // photo-reward state follows the deletion.
            override fun onImageDeleted(index: Int) {
                viewModel.cancelUploadingImage(index)
                viewModel.notifyChangePhotoReview(adapter.items.size)
            }

            override fun onRetryUpload(uploadedImageModel: UploadImageModel) {
                viewModel.requestUploadFile(uploadedImageModel)
            }

            override fun onPickImages(index: Int) {
                // The picked paths come back through pickImagesLauncher; index is passed through
                // to the picker unchanged.
                ImagePickerActivity.launch(this@WriteReviewActivity, pickImagesLauncher, index)
                FBSendEvent.getInstance().sendEvent("write_review_add_photo_click")
            }
        })

        binding.rvUploadImages.adapter = adapter

        if (isNew) {
            binding.btnRegister.text = getString(StringResources.btnRegister)
        } else {
            binding.layoutRewardInfo.visibility = View.GONE
            binding.layoutRewardGuide.visibility = View.GONE
            binding.btnRegister.text = getString(StringResources.btnEdit)
        }

        // The click is ignored unless registering is enabled, and a toast blocks it while any
        // image upload is unfinished.
        binding.btnRegister.clicksDelay().subscribe {
            if (viewModel.enableRegisterEvent.value != true) return@subscribe
            if (!adapter.isCompletedUploading()) {
                showToast(this, StringResources.msgNeedUpload)
                return@subscribe
            }

            // The overall rate comes from ratingGoods, and detail rates are keyed by each row's
            // detailRateId for VISIBLE rows only. Photos include both server "PHOTO" models and
            // uploaded "FILE" models.
            val body = CommentUploadBody().apply {
                commentMsg = binding.editReview.text.toString()
                this.orderGoodIdx = this@WriteReviewActivity.orderGoodIdx
                rate = binding.ratingGoods.currentRating

                photos.addAll(adapter.items)
                locale = Locale.getDefault().toString()

                if (binding.ratingDetail1.visibility == View.VISIBLE) detailRates[binding.ratingDetail1.detailRateId] = binding.ratingDetail1.currentRating
                if (binding.ratingDetail2.visibility == View.VISIBLE) detailRates[binding.ratingDetail2.detailRateId] = binding.ratingDetail2.currentRating
                if (binding.ratingDetail3.visibility == View.VISIBLE) detailRates[binding.ratingDetail3.detailRateId] = binding.ratingDetail3.currentRating
            }

            // The loading indicator shown here is hidden by the post or edit success observer or
            // by the internal error observer.
            if (isNew) {
                LoadingHelper.show(this)
                viewModel.requestPostComment(contentId, body, type)
            } else {
                LoadingHelper.show(this)
                viewModel.requestEditComment(commentId, body, type)
            }

            FBSendEvent.getInstance().sendEvent("write_review_register_click")
        }

        // Any star change re-evaluates whether all shown rows are rated.
        binding.ratingGoods.setOnChangeRate { checkRating() }
        binding.ratingDetail1.setOnChangeRate { checkRating() }
        binding.ratingDetail2.setOnChangeRate { checkRating() }
        binding.ratingDetail3.setOnChangeRate { checkRating() }

        binding.editReview.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            // Sends the full current text on every change, not the delta.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let { viewModel.notifyChangeReviewEvent(it.toString()) }
            }
        })
    }

    /**
     * Registered as a property initializer so registration happens during construction, as the
     * Activity Result API requires. Accepts either an "imageList" of paths or a single "image"
     * path. A null list becomes empty, and a missing single path returns without changes.
     */
    private val pickImagesLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                if (data.hasExtra("imageList")) {
                    val imageList = data.getStringArrayListExtra("imageList")
                    setUploadImageList(convertUploadImageList(imageList ?: ArrayList()))

                } else if (data.hasExtra("image")) {
                    val image = data.getStringExtra("image") ?: return@registerForActivityResult
                    val imageList = ArrayList<String>()
                    imageList.add(image)

                    setUploadImageList(convertUploadImageList(imageList))
                }
            }
        }
    }

    /**
     * Each path becomes a "FILE" model with the next idx. For example, with lastImageIdx at 3, two
     * paths get idx 3 and 4 and the counter ends at 5.
     */
    private fun convertUploadImageList(list: ArrayList<String>): List<UploadImageModel> {
        return list.map{ path ->
            val model = UploadImageModel()
            model.idx = lastImageIdx
            model.imagePath = path
            model.type = "FILE"
            lastImageIdx++

            return@map model
        }
    }

    /**
     * Models for which checkMimeType returns null are dropped before they reach the adapter.
     */
    private fun setUploadImageList(list: List<UploadImageModel>) {
        val modelList = mutableListOf<UploadImageModel>().apply {
            list.forEach { item ->
                val model =item.checkMimeType(this@WriteReviewActivity)
                if (model != null) {
                    this.add(model)
                }

            }
        }

        // After resizing, start uploading the local files that have no server id yet.
        adapter.putItemsAndResizingFiles(modelList) {
            // Walks all adapter items, not only the new ones, and requests an upload for each
            // local file still marked UPLOADING.
            adapter.items.forEach { model ->
                if (model.type == "FILE" && model.id == CommentUploadPhotoBody.UPLOADING) {
                    viewModel.requestUploadFile(model)
                }
            }
        }
    }

    /**
     * ratingGoods always gets id 0L. Only the first three detail items are shown; items past index
     * 2 are ignored. An empty list hides the whole detail layout. A null commentMsg leaves the
     * text field unchanged.
     */
    private fun setDetailInReviewField (goodsTitle: String, defaultRatingHeader: String, rate: Int = 0, commentMsg: Spanned? = null, detailList: List<CommentDetailRateForWriteItemDTO>) {

        binding.tvGoodsTitle.text = goodsTitle
        binding.ratingGoods.updateData(0L, defaultRatingHeader, rate)

        if (detailList.isNotEmpty()) {
            binding.layoutDetailRating.visibility = View.VISIBLE
            detailList.forEachIndexed { index, item ->
                when (index) {
                    0 -> {
                        binding.ratingDetail1.updateData(item.idx, item.name, item.rate.toInt())
                        binding.groupDetailRating1.visibility = View.VISIBLE
                    }
                    1 -> {
                        binding.ratingDetail2.updateData(item.idx, item.name, item.rate.toInt())
                        binding.groupDetailRating2.visibility = View.VISIBLE
                    }
                    2 -> {
                        binding.ratingDetail3.updateData(item.idx, item.name, item.rate.toInt())
                        binding.groupDetailRating3.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            binding.layoutDetailRating.visibility = View.GONE
        }

        commentMsg?.let { binding.editReview.setText(it) }
    }

    /**
     * A rating of 4 or 5 opens the good dialog, 1 or 2 (or 0) opens the bad dialog, and exactly 3
     * closes at once; every path ends with RESULT_OK and finish.
     */
    internal fun showRateUsDialog() {
        when {
            binding.ratingGoods.currentRating > 3 -> {
                RateUsPopupManager.getInstance().showRateUsGoodDialog(this@WriteReviewActivity) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
            binding.ratingGoods.currentRating <= 2 -> {
                RateUsPopupManager.getInstance().showRateUsBadDialog(this@WriteReviewActivity) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
            else -> {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * callback runs when the user taps the confirm button.
     */
    private fun showRegisterCompleteDialog(resId: Int, callback: () -> Unit) {
        DialogUtil.getInstance().showMessageDialog(this, resId, StringResources.dialogConfirmText, onConfirm = callback)
    }

    /**
     * With the default empty arguments, both tags are hidden even in Korean/KRW new-review mode.
     */
    private fun showRewardCouponTag(normalCouponTag: String = "", photoCouponTag: String = "") {
        if (Locale.getDefault().language == Locale.KOREA.language && CurrencyHelper.getCurrencyCode(this) == "KRW" && isNew) {
            if (normalCouponTag.isNotEmpty()) {
                binding.tvNormalCouponTag.visibility = View.VISIBLE
                binding.tvNormalCouponTag.text = getString(StringResources.couponTagFormat, normalCouponTag)
            } else {
                binding.tvNormalCouponTag.visibility = View.GONE
            }

            if (photoCouponTag.isNotEmpty()) {
                binding.tvPhotoCouponTag.visibility = View.VISIBLE
                binding.tvPhotoCouponTag.text = getString(StringResources.couponTagFormat, photoCouponTag)
            } else {
                binding.tvPhotoCouponTag.visibility = View.GONE
            }
        } else {
            binding.tvNormalCouponTag.visibility = View.GONE
            binding.tvPhotoCouponTag.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WriteReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The gallery temp folder is cleared both here and in onDestroy, so each session starts
        // and ends with it empty.
        GalleryImageManager.getInstance().clearTempFolder(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // An invalid intent closes the screen before any views or observers are set up.
        if (!checkIntent()) {
            finish()
            return
        }

        initView()
        bindData()

        // The first load depends on the mode: rating items for a new review, the stored comment
        // for an edit.
        if (isNew) {
            viewModel.requestGoodDetailRate(contentId, orderGoodIdx, type)
        } else {
            viewModel.requestCommentDetail(commentId, type)
        }
    }

    override fun onDestroy() {
        GalleryImageManager.getInstance().clearTempFolder(this)
        super.onDestroy()
    }

    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("write_review_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Logs type 0 for a new review and 1 for an edit on every resume.
        FBSendEvent.getInstance().sendEvent("write_review_enter", bundleOf("type" to if (isNew) 0 else 1))
    }

    // Scales the line metrics so that the line is exactly [height] pixels tall.
    inner class CustomLineHeightSpan(private var height: Int): LineHeightSpan {
        /**
         * The ascent is set from the rounded descent, so the line height comes out at exactly
         * height. For example, with height 22, ascent -15 and descent 5: original 20, ratio 1.1,
         * descent becomes 6 and ascent 6 - 22 = -16. Metrics with zero or negative height are left
         * as they are, which avoids dividing by zero.
         */
        override fun chooseHeight(text: CharSequence?, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt?) {
            fm?.let {
                val originalHeight = it.descent - it.ascent
                if (originalHeight > 0) {
                    val ratio = height * 1.0F / originalHeight
                    it.descent = (it.descent * ratio).roundToInt()
                    it.ascent = it.descent - height
                }
            }
        }
    }

    companion object {
        /**
         * These keys are shared by the start helpers below and checkIntent; renaming one side
         * breaks mode detection.
         */
        const val EXTRA_REVIEW_TYPE = "type"
        const val EXTRA_COMMENT_ID = "commentId"
        const val EXTRA_CONTENT_ID = "contentId"
        const val EXTRA_ORDER_GOODS_IDX = "orderGoodIdx"

        /**
         * Uses a plain startActivity, so the caller never receives this screen's RESULT_OK.
         */
        fun startNewReview(context: Context, contentId: Long, orderGoodsIdx: Long, type: String) {
            val intent = Intent(context, WriteReviewActivity::class.java)
            intent.putExtra(EXTRA_CONTENT_ID, contentId)
            intent.putExtra(EXTRA_ORDER_GOODS_IDX, orderGoodsIdx)
            intent.putExtra(EXTRA_REVIEW_TYPE, type)
            context.startActivity(intent)
        }

        fun startNewReviewForResult(context: Context, activityResultLauncher: ActivityResultLauncher<Intent>, contentId: Long, orderGoodsIdx: Long, type: String) {
            val intent = Intent(context, WriteReviewActivity::class.java)
            intent.putExtra(EXTRA_CONTENT_ID, contentId)
            intent.putExtra(EXTRA_ORDER_GOODS_IDX, orderGoodsIdx)
            intent.putExtra(EXTRA_REVIEW_TYPE, type)
            activityResultLauncher.launch(intent)
        }

        /**
         * No content id is added, so checkIntent falls through to edit mode.
         */
        fun startEditReviewForResult(context: Context, activityResultLauncher: ActivityResultLauncher<Intent>, commentId: Long, type: String) {
            val intent = Intent(context, WriteReviewActivity::class.java)
            intent.putExtra(EXTRA_COMMENT_ID, commentId)
            intent.putExtra(EXTRA_REVIEW_TYPE, type)
            activityResultLauncher.launch(intent)
        }
    }
}
