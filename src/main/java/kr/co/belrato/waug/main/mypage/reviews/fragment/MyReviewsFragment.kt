/*
 * Shows the user's own reviews in a paged list, using paging state kept in an activity-scoped view
 * model, and sends each row action to the edit, delete, detail or photo screens. onViewCreated
 * builds the adapter, subscribes to the view model's LiveData, then asks for the first page.
 * Scrolling near the end asks for later pages while the shared paging state allows it. A reset
 * request clears both the paging state and the adapter, so the next page delivered starts a fresh
 * list instead of being appended.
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
import databinding.FragmentMyReviewsBinding
import java.util.Locale
import app.res2.StringResources
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.reviews.images.ImagesActivity
import kr.co.belrato.waug.reviews.write.WriteReviewActivity
import kr.co.belrato.waug.main.mypage.reviews.adapter.my_reviews.MyReviewListAdapter
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.MyReviewsViewModel
import scroll.EndlessScrollListener
import viewutils.EmptyLayoutUtil
import progress.ProgressBarUtil

class MyReviewsFragment : BaseFragment() {

    private var _binding: FragmentMyReviewsBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private lateinit var myReviewAdapter: MyReviewListAdapter

    /**
     * Scoped to the activity, so the paging state and LiveData are shared with the host activity,
     * not owned by this fragment.
     */
    private val activityViewModel: MyReviewsViewModel by activityViewModels()
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is started; a cancelled edit leaves the list as it is, while RESULT_OK reloads it
     * from the first page.
     */
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult

        requestMyReviews()
    }

    private val onScrollListener = EndlessScrollListener {
        // Checked before requestMyReviews(false) calls nextPage, so a scroll does not move the
        // page while paging already refuses to load.
        if (activityViewModel.myReviewsPaging.canLoadMore()) {
            requestMyReviews(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyReviewsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        bindData()

        requestMyReviews()
    }

    private fun bindData() = with(activityViewModel) {
        myReviewsLiveData.observe(viewLifecycleOwner) { myReviewsDTO ->
            myReviewsDTO?.apply {
                val list = commentDetails

                myReviewAdapter.putItems(list)

                EmptyLayoutUtil.setVisible(binding.layoutEmpty, myReviewAdapter.itemCount == 0)
            }
        }

        commentDisposables.observe(viewLifecycleOwner) {
            // Confirming the deleted-review message emits Unit on the view model's refreshSubject.
            DialogUtil.getInstance().showMessageDialog(requireActivity(), StringResources.msg_review_deleted, StringResources.btn_confirm, onConfirm = { refreshSubject.onNext(Unit) })
        }

        myReviewsDisposables.observe(viewLifecycleOwner) {
            // Triggered by the call() in the reset path of requestMyReviews, so old rows are gone
            // before the new first page arrives.
            myReviewAdapter.clearAdapter()
        }

        loading.observe(viewLifecycleOwner) {
            ProgressBarUtil.setVisible(binding.progressBar, it)
        }
    }

    private fun initView() {
        val ctx = requireActivity()

        myReviewAdapter = MyReviewListAdapter(
            onDelete = { id, type ->
                DialogUtil.getInstance().showMessageDialog(ctx, StringResources.msg_delete_review_confirm, onConfirm = {
                    activityViewModel.requestDeleteComment(id, type)
                }, onCancel = {
                })
            },
            onEdit = { id, type ->
                WriteReviewActivity.start(ctx, editLauncher, id, type)

                if (type == "goods") {
                    // The analytics event is sent only for "goods" edits, while the edit screen
                    // opens for every type.
                    FBSendEvent.getInstance().sendEvent("review_my_review_edit_click")
                }
            },
            onClickGoods = { id ->
                GoodsDetailActivity.start(ctx, id)
                FBSendEvent.getInstance().sendEvent("review_my_review_good_click", bundleOf("good_idx" to id))
            },
            onClickAccommodation = { id ->
                val filterModel = WausFilterModel().apply {
                    // The detail screen receives a filter model whose only field set here is
                    // accommodationId.
                    accommodationId = id
                }

                WausAccommodationDetailActivity.startActivity(ctx, filterModel)
            },
            onClickPhoto = { images, position ->
                ImagesActivity.start(ctx, images.toArrayList(), position)
            }
        )

        binding.recyclerView.adapter = myReviewAdapter
        binding.recyclerView.addOnScrollListener(onScrollListener)

        val title = getString(StringResources.msg_empty_written_reviews)
        // The reward hint is only shown for the Korean locale
        val description = if (Locale.getDefault().language == Locale.KOREA.language) getString(StringResources.msg_empty_written_reviews_reward, "\u20a93,000") else ""

        // For locales other than Korean, the empty layout gets an empty description.
        EmptyLayoutUtil.setup(binding.layoutEmpty, title, description, false)
    }

    /**
     * Defaults to a full reload, as used on view creation and after an edit; only the scroll
     * listener passes false.
     */
    private fun requestMyReviews(reset: Boolean = true) {
        val paging: MyReviewsViewModel.PagingInfoModel = activityViewModel.myReviewsPaging

        if (reset) {
            paging.reset()
            activityViewModel.myReviewsDisposables.call()
        } else {
            paging.nextPage()
        }

        // The page is read after reset or nextPage has updated it, and startLoading is called
        // before the request is sent.
        if (paging.canLoadMore()) {
            paging.startLoading()

            activityViewModel.requestMyReviews(paging.page)
        }
    }
}
