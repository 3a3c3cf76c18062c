/*
 * Shows a paged, sortable list of reviews for one content item. Pages are fetched through
 * ReviewsViewModel and placed in ReviewListAdapter. onCreate connects the adapter's callbacks
 * (terms, sort, sign-in, like, delete, edit, report) to view-model requests. It also observes
 * LiveData results that update the adapter and clear the loading state. All fetching goes through
 * requestGoodReviews: a first call resets paging and clears the list, and later calls from the
 * scroll listener advance the page. isLoading is set before each page request and cleared by the
 * comments or error observer, so page requests do not overlap.
 */
package kr.co.belrato.waug.goods.reviews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.SimpleItemAnimator
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityReviewsBinding
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.dialogs.bottomSheet.BottomSheetDialogs
import kr.co.belrato.waug.dialogs.bottomSheet.SortBottomSheetDialogFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.reviews.adapters.ReviewListAdapter
import kr.co.belrato.waug.reviews.write.WriteReviewActivity
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.goods.reviews.ReviewsViewModel
import scroll.EndlessScrollListener
import loading.LoadingHelper

@AndroidEntryPoint(GoodsReviewBaseActivity::class)
class ReviewsActivity : Hilt_ReviewsActivity() {

    companion object {
        /**
         * NEW_TASK lets a non-Activity context start this screen. The extras use the same keys
         * that onCreate reads back.
         */
        fun start(context: Context, contentId: Long, type: String) {
            context.startActivity(Intent(context, ReviewsActivity::class.java).apply {
                putExtra("contentId", contentId)
                putExtra("type", type)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    private lateinit var binding: ActivityReviewsBinding
    private val viewModel: ReviewsViewModel by viewModels()

    var contentId = 0L

    var type = "goods"
    /**
     * Becomes false once a page comes back empty, which stops scroll loading. A first request sets
     * it back to true.
     */
    var isLoadMore = true
    var isLoading = false
    var sortKey = "USEFUL"
    /**
     * Zero-based page index. A first request sends page 0, and each scroll load adds one before
     * sending, so two scroll loads request page 2.
     */
    private var page = 0
    /**
     * Asks for the next page only while more pages may exist and no page request is in flight.
     */
    private val onScrollListener = EndlessScrollListener {
        if (isLoadMore && !isLoading) {
            requestGoodReviews(false)
        }
    }


    /**
     * isFirst true means a full reload from page 0 that also refetches photos. false is used only
     * by the scroll listener to append the next page.
     */
    private fun requestGoodReviews(isFirst: Boolean = true) {
        if (isLoading) return
        if (isFirst) {
            isLoadMore = true
            page = 0
            // Clears the old rows before the new page arrives, so a reload does not mix sort
            // orders.
            val adapter = binding.reviewList.adapter as ReviewListAdapter
            adapter.clearAdapter()
            viewModel.requestCommentPhotos(contentId, type)
        } else {
            page++
        }
        isLoading = true
        LoadingHelper.show(this)
        viewModel.requestComments2(contentId, sortKey, page, type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Falls back to 0 when the extra is missing.
        contentId = intent.getLongExtra("contentId", 0L)
        type = IntentUtils2.getStringExtra(intent, "type", "goods")
        binding.reviewList.adapter = ReviewListAdapter(
            contentId,
            type,
            gotoTerms@{
                ReviewPolicyActivity.launch(this)
                FBSendEvent.getInstance()
                    .sendEvent("good_review_term_click")
            },
            showSortOptions@{ sortIndex: Int ->
                SortBottomSheetDialogFragment.show(
                    this,
                    AppArrayRes.sortOptions,
                    sortIndex
                ) {
                    // The chosen index maps to the server sort key. For example, index 2 sends
                    // "BEST_RATE", and any index other than 1 to 3 falls back to "USEFUL". The
                    // list is then reloaded from page 0.
                    val adapter = binding.reviewList.adapter as ReviewListAdapter
                    adapter.changeShort(it)
                    sortKey = when (it) {
                        1 -> "NEW"
                        2 -> "BEST_RATE"
                        3 -> "WORST_RATE"
                        else -> "USEFUL"
                    }
                    requestGoodReviews()
                }
            },
            onInvokeSignIn@{
                startSignIn()
            },
            onUseful@{ comment ->
                viewModel.requestCommentLike(contentId, comment, type)
                FBSendEvent.getInstance()
                    .sendEvent(
                        "good_review_like_click", bundleOf(
                            "good_idx" to contentId
                        )
                    )
            },
            deleteMyReview@{ commentId ->
                DialogUtil.getInstance().showMessageDialog(
                    this, StringResources.confirmDeleteReview,
                    onConfirm = {
                        LoadingHelper.show(this)
                        viewModel.requestDeleteComment(commentId, type)
                    }, onCancel = {})
            },
            modifyMyReview@{ commentId ->
                WriteReviewActivity.start(this, editLauncher, commentId, type)
            },

            report@{ commentId ->
                BottomSheetDialogs.show(supportFragmentManager, {
                    // The first callback only reports the review. The second blinds it, and
                    // blockCommentLiveData then reloads the whole list.
                    viewModel.requestReportComment(commentId)
                }, {
                    LoadingHelper.show(this)
                    viewModel.requestBlindComment(commentId)
                })
            }
        )
        (binding.reviewList.itemAnimator as SimpleItemAnimator).also {
            // Turns off the cross-fade on item changes, such as an updated like count.
            it.supportsChangeAnimations = false
        }

        viewModel.commentPhotosLiveData.observe(this) {
            val adapter = binding.reviewList.adapter as ReviewListAdapter
            adapter.putPhotos(it)
        }
        viewModel.commentsLiveData.observe(this) {
            val adapter = binding.reviewList.adapter as ReviewListAdapter
            // The current sortKey is passed along with each page.
            adapter.putItems(sortKey, it.comments)
            if (it.comments.isEmpty()) {
                isLoadMore = false
            }
            isLoading = false
            LoadingHelper.hide()
        }
        // The row is removed from the adapter only after the user confirms the deleted message.
        viewModel.deletedCommentIdLiveData.observe(this) {
            LoadingHelper.hide()
            DialogUtil.getInstance().showMessageDialog(
                this, StringResources.reviewDeleted,
                onConfirm = {
                    val adapter = binding.reviewList.adapter as ReviewListAdapter
                    adapter.deleteItem(it)
                })
        }
        viewModel.reportCommentLiveData.observe(this) {
            ToastUtils.showToast(this, StringResources.reportReceived)
        }
        viewModel.blockCommentLiveData.observe(this) {
            requestGoodReviews()
        }
        // Clears the loading state on failure so that a later scroll or reload can send a new
        // request.
        viewModel.internalErrorResponseLiveData.observe(this) {
            isLoading = false
            LoadingHelper.hide()
        }
        requestGoodReviews()
    }

    override fun onPause() {
        // The scroll listener is attached only while the screen is resumed. onResume adds it back.
        binding.reviewList.removeOnScrollListener(onScrollListener)
        FBSendEvent.getInstance()
            .sendEvent("good_review_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.reviewList.addOnScrollListener(onScrollListener)
        FBSendEvent.getInstance()
            .sendEvent("good_review_enter")
    }


    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. An edit that returns RESULT_OK reloads the list from
     * page 0.
     */
    private val editLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                requestGoodReviews()
            }
        }

    /**
     * Any result other than cancel reloads the list, so it reflects the signed-in user.
     */
    override fun onSuccessToSignIn(activityResult: ActivityResult) {
        if (activityResult.resultCode != Activity.RESULT_CANCELED) {
            requestGoodReviews()
        }
    }

}
