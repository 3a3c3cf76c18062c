/*
 * Shows a paged list of orders the user can still review, backed by a view model shared with the
 * host activity. onViewCreated builds the adapter and scroll listener, subscribes to the view
 * model's LiveData, and then requests the first page. Later pages are requested when the scroll
 * listener fires and the shared paging object reports that more can load. A first-page request
 * resets paging and signals writableDisposables, whose observer empties the adapter. A successful
 * return from the review-writing screen asks the view model to reload everything.
 */
package kr.co.belrato.waug.main.mypage.reviews.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import databinding.FragmentWritableReviewListBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.reviews.write.WriteReviewActivity
import kr.co.belrato.waug.main.mypage.reviews.adapter.writable.WritableReviewListAdapter
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.viewModels.MyReviewsViewModel
import scroll.EndlessScrollListener
import viewutils.EmptyLayoutUtil
import progress.ProgressBarUtil

class WritableReviewListFragment : BaseFragment() {
    private var _binding: FragmentWritableReviewListBinding? = null
    /**
     * Non-null view of the binding, valid only after onCreateView has set it; reading it while the
     * field is null throws.
     */
    private val binding get() = _binding!!

    /**
     * Activity-scoped, so paging state and loaded pages are shared with anything else using this
     * view model in the same activity.
     */
    private val activityViewModel: MyReviewsViewModel by activityViewModels()
    private lateinit var writableReviewAdapter: WritableReviewListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWritableReviewListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        // Must run after initView, because the observers call writableReviewAdapter, a lateinit
        // set there.
        bindData()
        requestWritableReviews()
    }

    private fun bindData() {
        activityViewModel.commentableOrdersLiveData.observe(viewLifecycleOwner) { response ->
            if (response != null) {
                writableReviewAdapter.putItems(writableReviewList = response.pageContent)
                // The empty layout is shown only when the adapter holds zero items after the
                // response is applied.
                EmptyLayoutUtil.setVisible(binding.layoutEmpty, writableReviewAdapter.itemCount == 0)
            }
        }

        activityViewModel.writableDisposables.observe(viewLifecycleOwner) {
            // Triggered by requestWritableReviews(true) through writableDisposables.call(), so old
            // rows are removed when paging restarts.
            writableReviewAdapter.clearAdapter()
        }

        activityViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            ProgressBarUtil.setLoading(binding.progressBar, isLoading)
        }
    }

    /**
     * 뷰 초기화
     */
    private fun initView() {
        // The host activity is captured once and used by every callback below to start the next
        // screen.
        val context = requireActivity()
        writableReviewAdapter = WritableReviewListAdapter(
            onWriteReview = { writableId, writableType, goodsType ->
                WriteReviewActivity.launchForRange(context, writeLauncher, writableId, writableType, goodsType)

                if (goodsType == "goods") {
                    // The analytics event is sent only for the "goods" type; other types open the
                    // writer without it.
                    FBSendEvent.getInstance().sendEvent("review_writable_write_review_click")
                }
            },
            onClickGoods = { goodsId ->
                GoodsDetailActivity.start(context, goodsId)

                FBSendEvent.getInstance().sendEvent(
                    "review_writable_good_click",
                    bundleOf("good_idx" to goodsId)
                )
            },
            onClickAccommodation = { accommodationId ->
                val filterModel = WausFilterModel()
                filterModel.accommodationId = accommodationId
                WausAccommodationDetailActivity.startActivity(
                    context,
                    filterModel
                )
            }
        )

        binding.recyclerView.let {
            it.adapter = writableReviewAdapter
            // onScrollListener is a property initialized with the fragment, so it already exists
            // when initView runs.
            it.addOnScrollListener(onScrollListener)
        }

        EmptyLayoutUtil.setup(
            binding.layoutEmpty,
            getString(R.string.msg_empty_writable_reviews),
            getString(R.string.msg_lets_travel_with_waug),
            false
        )
    }

    /**
     * This first check stops a page advance when nothing remains; requestWritableReviews(false)
     * then moves to the next page and checks again.
     */
    private val onScrollListener = EndlessScrollListener {
        if (activityViewModel.writablePaging.canLoadMore()) {
            requestWritableReviews(false)
        }
    }

    /**
     * 작성 가능한 리뷰 목록 조회
     * @param isFirst true면 페이징 초기화 후 요청
     */
    private fun requestWritableReviews(isFirst: Boolean = true) {
        val paging = activityViewModel.writablePaging
        if (isFirst) {
            // Restarting from the first page and clearing the adapter keeps old rows from mixing
            // with the new first page.
            paging.reset()
            activityViewModel.writableDisposables.call()
        } else {
            paging.nextPage()
        }

        if(paging.canLoadMore()) {
            // Paging is marked as loading before the view model is asked for paging.page.
            paging.startLoading()
            activityViewModel.requestWritableReviews(paging.page)
        }
    }

    /**
     * 리뷰 작성 Activity Result Launcher
     */
    internal val writeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK reloads; any other result leaves the current list unchanged.
                activityViewModel.reloadAll()
            }
        }
}
