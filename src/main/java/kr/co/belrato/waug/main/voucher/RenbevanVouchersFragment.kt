/*
 * Shows a paged list of bookings from KorailVouchersViewModel, with pull-to-refresh, endless
 * scrolling and a detail screen for each booking. requestBookings is the single entry point: it
 * checks login, refuses to overlap loads, resets or advances the page, then asks the view model
 * for that page. Results come back through the bookings observer, which appends rows, stops paging
 * on an empty page and clears the loading flags. errorEvent clears the same flags and also stops
 * paging. whenViewCreated installs the adapter before its first requestBookings, because a reset
 * casts the recycler's adapter.
 */
package kr.co.belrato.waug.main.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.KorailVouchersFragmentBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthChecker
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.main.voucher.adapters.RenbevanVouchersAdapter
import kr.co.belrato.waug.ota.renbevan.SolriRoDetailActivity
import kr.co.belrato.waug.util.AlertUtil
import scroll.EndlessScrollListener
import viewmodel.KorailVouchersViewModel

@AndroidEntryPoint(BaseFragment::class)
class RenbevanVouchersFragment : Hilt_RenbevanVouchersFragment() {

    companion object {
        fun newInstance(): RenbevanVouchersFragment = RenbevanVouchersFragment()
    }

    private val viewModel: KorailVouchersViewModel by viewModels()
    private lateinit var viewBinding: KorailVouchersFragmentBinding

    /**
     * Set false by an empty page or an error, and set true again only by a reset.
     */
    private var isLoadMore = true
    private var isLoading = false
    private var page = 0

    private val onScrollListener = EndlessScrollListener {
        // Skips while paging has stopped or a page is still loading, so scroll events don't
        // request the same page twice.
        if (!isLoadMore || isLoading) return@EndlessScrollListener
        requestBookings(reset = false)
    }

    private val reservationDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1000) {
                // Only result code 1000 from the detail screen triggers a progress indicator and a
                // full reload from page 0.
                AlertUtil.showProgress(this)
                requestBookings()
            }
        }

    private fun requestBookings(reset: Boolean = true) {
        // When login is required, the spinner is stopped and nothing is requested, so page and
        // flags keep their values.
        if (AuthChecker.isLoginRequired(requireActivity())) {
            viewBinding.refreshLayout.isRefreshing = false
            return
        }

        // A reset asked for during a load is dropped as well, leaving page unchanged.
        if (isLoading) return

        // A reset clears the rows and starts again from page 0. Otherwise page is incremented, so
        // after pages 0 and 1 the next scroll asks for page 2.
        if (reset) {
            page = 0
            isLoadMore = true
            ((viewBinding.recyclerView.adapter) as RenbevanVouchersAdapter).clearAdapter()
        } else {
            page++
        }

        // Set before the view-model call and cleared only by the bookings or errorEvent observers.
        isLoading = true
        viewModel.loadBookings(page)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = KorailVouchersFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun refresh() {
        requestBookings()
    }

    override fun whenViewCreated() {
        super.whenViewCreated()

        setViewModel(viewModel)

        viewBinding.refreshLayout.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.lipstick))
        viewBinding.refreshLayout.setOnRefreshListener {
            requestBookings()
        }

        viewBinding.recyclerView.adapter = RenbevanVouchersAdapter(requireActivity(), { bookingNumber, orderId ->
            SolriRoDetailActivity.start(requireActivity(), reservationDetailLauncher, bookingNumber, orderId)
        })
        viewBinding.recyclerView.addOnScrollListener(onScrollListener)

        viewModel.bookings.observe(viewLifecycleOwner) {
            val adapter = (viewBinding.recyclerView.adapter as RenbevanVouchersAdapter)
            adapter.putItems(it)
            // An empty page marks the end of the data.
            isLoadMore = it.isNotEmpty()
            // Uses the adapter's total count rather than this page's size, so an empty later page
            // keeps the existing rows visible.
            viewBinding.emptyLayout.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            isLoading = false
            viewBinding.refreshLayout.isRefreshing = false
        }

        viewModel.errorEvent.observe(viewLifecycleOwner) {
            // After an error, paging stays off until a reset.
            isLoadMore = false
            isLoading = false
            viewBinding.refreshLayout.isRefreshing = false
        }

        requestBookings()
    }
}
