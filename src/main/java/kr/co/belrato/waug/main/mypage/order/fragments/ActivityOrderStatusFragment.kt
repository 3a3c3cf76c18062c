/*
 * Shows a paged list of the user's orders for one status string and sends taps to the order detail
 * or voucher screens. The status and a tab flag come from the arguments; the status is passed to
 * the view model, whose LiveData streams then fill the adapter, switch the empty and progress
 * views and report logout. A scroll listener, attached only while the fragment is resumed, asks
 * the view model for the next page. Reloads come from a swipe, a sign-in result that was not
 * cancelled, a detail screen returning require_update, or the refresh override, while subclasses
 * decide what the empty-page button and a token error do.
 */
package kr.co.belrato.waug.main.mypage.order.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityOrderStatusBinding
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsListDTO
import kr.co.belrato.waug.DimenRes
import app.res2.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.mypage.order.adapters.ActivityOrderListAdapter
import kr.co.belrato.waug.main.mypage.order.detail.ActivityOrderDetailActivity
import kr.co.belrato.waug.main.voucher.RaldeNixActivity
import kr.co.belrato.waug.pdf.PagePdfActivity
import kr.co.belrato.waug.viewModels.mypage.order.ActivityOrderViewModel
import scroll.EndlessScrollListener
import viewutils.EmptyLayoutUtil
import progress.ProgressBarUtil

@AndroidEntryPoint(BaseFragment::class)
abstract class ActivityOrderStatusFragment : Hilt_ActivityOrderStatusFragment() {

    private var _binding: ActivityOrderStatusBinding? = null
    /**
     * Throws if read before onCreateView has set the backing field.
     */
    private val binding get() = _binding!!

    private val viewModel: ActivityOrderViewModel by viewModels()

    companion object {

        const val KEY_ORDER_STATUS_TYPE = "order_status_type"
        const val KEY_FROM_TAB = "from_tab"
    }

    /**
     * Falls back to "upcoming" when the key is absent; being lazy, it first reads the arguments
     * inside initView.
     */
    private val orderStatus by lazy { requireArguments().getString(KEY_ORDER_STATUS_TYPE, "upcoming") }

    private val fromTab by lazy { requireArguments().getBoolean(KEY_FROM_TAB, false) }

    /**
     * Kept as one instance so onPause can remove the same object onResume added.
     */
    private val onScrollListener = EndlessScrollListener {
        viewModel.loadNextPage()
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is started; a result with no data counts as no update.
     */
    private val orderDetailLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
        val isRequireUpdate = it.data?.getBooleanExtra("require_update", false) ?: false
        if (isRequireUpdate) {
            viewModel.refresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityOrderStatusBinding.inflate(inflater)
        return binding.root
    }

    /**
     * With onResume this pairs add and remove, so paging requests stop while the fragment is not
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        binding.recyclerView.removeOnScrollListener(onScrollListener)
    }

    override fun onResume() {
        super.onResume()
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * RaldeNix orders open their own screen with the order number, goods id and DTO id; others
     * pass every voucher file URL to the PDF viewer. The click event is sent in both cases.
     */
    private fun goToVoucher(dto: OrderGoodsListDTO) {

        if (dto.isRaldeNix) {
            RaldeNixActivity.start(
                requireActivity(),
                dto.orderNumber,
                dto.goods.id,
                dto.id
            )
        }
        else {
            val pdfUrlList =
                dto.vouchers.map { it.fileUrl }.toArrayList()
            PagePdfActivity.start(requireActivity(), dto.goods.title, pdfUrlList)
        }

        FBSendEvent.getInstance().sendEvent("ticket_detail_show_voucher_click")
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        if(result.resultCode != Activity.RESULT_CANCELED) {
            viewModel.refresh()
        }
    }

    private fun initView() {
        // Inside a tab host only the bottom padding grows, keeping the other three sides.
        if (fromTab) {
            val bottomSpace = resources.getDimension(DimenRes.tab_bottom_padding).toInt()
            binding.recyclerView.setPadding(
                binding.recyclerView.paddingLeft,
                binding.recyclerView.paddingTop,
                binding.recyclerView.paddingRight,
                bottomSpace
            )
        }

        // The status is handed over before any observer is attached.
        viewModel.changeOrderType(orderStatus)

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.refresh()
        }

        // The value passed to the detail launcher is also logged as waug_order_id; the second
        // callback receives the whole DTO.
        binding.recyclerView.adapter = ActivityOrderListAdapter({
            ActivityOrderDetailActivity.launch(requireActivity(), it, orderDetailLauncher)
            FBSendEvent.getInstance().sendEvent("purchased_good_click", bundleOf(
                "waug_order_id" to it
            ))
        }, {
            goToVoucher(it)
        })

        // "voucher" shares the upcoming text; any other unknown status gives null, so the empty
        // layout is left unset.
        val emptyText = when (orderStatus) {
            "completed" -> getString(StringResources.empty_completed_activities)
            "canceled" -> getString(StringResources.empty_canceled_activities)
            "voucher", "upcoming" -> getString(StringResources.empty_upcoming_activities)
            else -> null
        }

        emptyText?.let { text ->
            EmptyLayoutUtil.setup(
                binding.layoutEmpty, text, getString(StringResources.term_book_activities), false, {
                    clickEmptyPage()
                }
            )
        }

        // The adapter gets a fresh mutable copy of each emitted list.
        viewModel.ordersResult.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as ActivityOrderListAdapter).submitList(it.toMutableList())
        }

        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            EmptyLayoutUtil.setVisible(binding.layoutEmpty, it)
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            ProgressBarUtil.setVisible(binding.progressBar, it)
            // Any loading change also stops the swipe spinner.
            binding.swipeRefresh.isRefreshing = false
        }

        // Logs out first, then lets the subclass react.
        viewModel.logoutEvent.observe(viewLifecycleOwner) {
            AuthManager.logout(requireActivity())
            tokenError()
        }
    }

    abstract fun clickEmptyPage()

    abstract fun tokenError()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    override fun refresh() {
        viewModel.refresh()
    }
}
