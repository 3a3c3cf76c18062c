/*
 * Shows a paged voucher list in a RecyclerView with pull-to-refresh, numbering pages from 1.
 * requestVoucherList either resets to page 1 and clears the adapter or moves to the next page,
 * then asks the view model to load that page. Observers on vouchers and loadFailed append results,
 * clear isLoading and stop the refresh spinner. The isLoading, page and isLoadMore fields are
 * shared between the request path, the scroll listener and these observers.
 */
package kr.co.belrato.waug.main.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentWaugVouchersBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthChecker
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.main.voucher.adapters.WaugVouchersAdapter
import listener.LoadMoreScrollListener
import viewmodel.WaugVouchersViewModel

@AndroidEntryPoint(BaseFragment::class)
class WaugVouchersFragment : Hilt_WaugVouchersFragment() {
    companion object {
        fun newInstance(): WaugVouchersFragment = WaugVouchersFragment()
    }

    private lateinit var viewBinding: FragmentWaugVouchersBinding

    private val viewModel: WaugVouchersViewModel by viewModels()

    /**
     * With reset true the list starts again from page 1; with false it fetches the next page, so
     * page 3 becomes 4. While a load is in flight any call returns early, so a swipe during a
     * scroll load is dropped rather than queued.
     */
    private fun requestVoucherList(reset: Boolean = true) {
        // Stops the spinner a swipe may have started, because no response will come to stop it.
        if (AuthChecker.isLoginRequired(requireActivity())) {
            viewBinding.swipeRefresh.isRefreshing = false
            return
        }

        if (isLoading) return

        if (reset) {
            page = 1
            isLoadMore = true
            (viewBinding.recyclerView.adapter as WaugVouchersAdapter).clearAdapter()
        } else {
            page++
        }

        isLoading = true
        viewModel.loadVouchers(page)
    }

    private var isLoading = false
    private var page = 1
    private var isLoadMore = true
    /**
     * Asks for the next page only while the last response had items and nothing is loading. After
     * an empty page or a failure, isLoadMore stays false until the next reset.
     */
    private val onScrollListener = LoadMoreScrollListener {
        if (isLoadMore && !isLoading) {
            requestVoucherList(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentWaugVouchersBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun refresh() {
        requestVoucherList()
    }

    override fun whenViewCreated() {
        super.whenViewCreated()

        setViewModel(viewModel)

        viewBinding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(
                requireActivity(),
                R.color.lipstick
            )
        )

        viewBinding.swipeRefresh.setOnRefreshListener {
            requestVoucherList()
        }

        viewBinding.recyclerView.adapter = WaugVouchersAdapter(requireActivity())
        viewBinding.recyclerView.addOnScrollListener(onScrollListener)

        viewModel.vouchers.observe(viewLifecycleOwner, {
            val adapter = viewBinding.recyclerView.adapter as WaugVouchersAdapter
            adapter.putItems(it)

            // An empty page marks the end of the list, so scroll loads stop.
            isLoadMore = it.isNotEmpty()

            // Uses the adapter's total rather than this page, so an empty later page keeps earlier
            // items on screen.
            viewBinding.emptyView.visibility =
                if (adapter.itemCount == 0) View.VISIBLE else View.GONE

            // Must be cleared here, or every later request, resets included, returns early.
            isLoading = false
            viewBinding.swipeRefresh.isRefreshing = false
        })

        viewModel.loadFailed.observe(viewLifecycleOwner, {
            isLoadMore = false
            isLoading = false
            viewBinding.swipeRefresh.isRefreshing = false
        })

        // Runs after the adapter is set, because a reset casts and clears the RecyclerView
        // adapter.
        requestVoucherList()
    }
}
