/*
 * Shows a paged booking list with pull-to-refresh, numbering pages from 0. requestBookings resets
 * or advances the page and asks the view model to load it, while observers on bookings and
 * loadFailed append results, clear isLoading and stop the spinner. Tapping an item opens
 * WausBookingDetailActivity through reservationDetailLauncher. A result code of 1000 from that
 * screen shows progress and reloads from the first page. The isLoading, page and isLoadMore fields
 * are shared between requests, the scroll listener and the observers.
 */
package kr.co.belrato.waug.main.voucher

import adapters.WausVouchersAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentWausVouchersBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthChecker
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.ota.waus.WausBookingDetailActivity
import kr.co.belrato.waug.util.AlertUtil
import listener.LoadMoreScrollListener
import viewmodel.WausVouchersViewModel

@AndroidEntryPoint(BaseFragment::class)
class WausVouchersFragment : Hilt_WausVouchersFragment() {
    companion object {
        fun newInstance(): WausVouchersFragment = WausVouchersFragment()
    }

    private lateinit var viewBinding: FragmentWausVouchersBinding

    private val viewModel: WausVouchersViewModel by viewModels()

    /**
     * With reset true the list starts again at page 0; with false the page moves up by one, so
     * page 2 becomes 3. A call made while isLoading is true is dropped, not queued.
     */
    private fun requestBookings(reset: Boolean = true) {
        // Stops the spinner a swipe may have started, since no response will arrive to stop it.
        if (AuthChecker.isLoginRequired(requireActivity())) {
            viewBinding.swipeRefresh.isRefreshing = false
            return
        }
        if (isLoading) return

        if (reset) {
            page = 0
            isLoadMore = true
            (viewBinding.recyclerView.adapter as WausVouchersAdapter).clearAdapter()
        } else {
            page += 1
        }

        isLoading = true
        viewModel.loadBookings(page)
    }

    private var isLoading = false
    private var page = 0
    private var isLoadMore = true
    /**
     * Loads the next page only if the previous response was non-empty and no request is pending. A
     * failure also turns isLoadMore off until a reset.
     */
    private val onScrollListener = LoadMoreScrollListener {
        if (isLoadMore && !isLoading) {
            requestBookings(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentWausVouchersBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun refresh() {
        requestBookings()
    }

    /**
     * Registered as a property initializer so it exists before the fragment starts, as the
     * Activity Result API requires. Any result code other than 1000 leaves the list as it is.
     */
    private val reservationDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == 1000) {
                AlertUtil.showProgress(this)
                requestBookings()
            }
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
            requestBookings()
        }

        // Each item passes its booking number and id, which go with the launcher to the detail
        // screen so its result comes back to this fragment.
        viewBinding.recyclerView.adapter =
            WausVouchersAdapter(requireActivity()) { bookingNumber, bookingId ->
                WausBookingDetailActivity.start(
                    requireActivity(),
                    reservationDetailLauncher,
                    bookingNumber,
                    bookingId
                )
            }
        viewBinding.recyclerView.addOnScrollListener(onScrollListener)

        viewModel.bookings.observe(viewLifecycleOwner, {
            val adapter = viewBinding.recyclerView.adapter as WausVouchersAdapter
            adapter.putItems(it)

            // An empty page means no more bookings, so scroll loads stop.
            isLoadMore = it.isNotEmpty()

            // Uses the adapter's running total, so an empty later page does not hide bookings
            // already shown.
            viewBinding.emptyView.visibility =
                if (adapter.itemCount == 0) View.VISIBLE else View.GONE

            // Must be cleared here, or every later request, including a reset after the detail
            // screen returns, exits early.
            isLoading = false
            viewBinding.swipeRefresh.isRefreshing = false
        })

        viewModel.loadFailed.observe(viewLifecycleOwner, {
            isLoadMore = false
            isLoading = false
            viewBinding.swipeRefresh.isRefreshing = false
        })

        // Runs after the adapter is set, since a reset casts the RecyclerView adapter to clear it.
        requestBookings()
    }
}
