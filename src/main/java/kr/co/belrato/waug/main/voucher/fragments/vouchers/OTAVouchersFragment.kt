/*
 * Shows one booking type's upcoming bookings as a paged list, with pull-to-refresh and loading
 * more on scroll. newInstance stores the type in the arguments and onCreate reads it back.
 * onViewCreated builds the adapter and the empty view for that type, wires the view-model
 * observers and makes the first request. requestBookings is the single entry point for loading: a
 * refresh resets to page 0 and clears the adapter, while reaching the scroll end loads the next
 * page. The scroll listener, requestBookings and the observers share the isLoading and isLoadMore
 * flags, and the observers clear isLoading on both success and error so the next request can run.
 */
package kr.co.belrato.waug.main.voucher.fragments.vouchers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import types.BookingType
import databinding.FragmentOtaVouchersBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.extensions.utils.getSerializable
import kr.co.belrato.waug.main.AccommodationPopup
import kr.co.belrato.waug.ota.bookings.adapters.OTABookingListAdapter
import kr.co.belrato.waug.ota.renbevan.SolriRoDetailActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanMainActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanTicketActivity
import kr.co.belrato.waug.ota.weldaLor.booking.WeldaLorBookingDetailActivity
import kr.co.belrato.waug.ota.weldaLor.pass.fragments.popups.WeldaLorPassSwissFamilyCardFragment
import kr.co.belrato.waug.ota.rentalCar.TalneVanDetailActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarMainActivity
import kr.co.belrato.waug.ota.waus.WausBookingDetailActivity
import kr.co.belrato.waug.viewModels.ota.bookings.OTABookingViewModel
import bookingfilters.BookingFilter
import bookingfilters.BookingSort
import bookingfilters.SortDirection
import scroll.EndlessScrollListener
import viewutils.EmptyLayoutUtil as EmptyViewUtil
import progress.ProgressBarUtil

@AndroidEntryPoint(BaseVouchersFragment::class)
class OTAVouchersFragment : Hilt_OTAVouchersFragment() {

    private var _binding: FragmentOtaVouchersBinding? = null
    /**
     * Throws if read while _binding is null, which is the case before onCreateView runs.
     */
    private val binding get() = _binding!!

    /**
     * Set in requestBookings and cleared by the bookings and error observers; while it is true,
     * requestBookings returns without fetching.
     */
    private var isLoading: Boolean = false
    /**
     * Zero-based page index passed to fetchBookings; it is reset to 0 on refresh and raised by 1
     * for each load-more.
     */
    private var page = 0

    private lateinit var type: BookingType
    private val viewModel: OTABookingViewModel by viewModels()

    /**
     * Cleared when a page comes back empty or a request fails, which stops scroll loading until a
     * refresh sets it again.
     */
    private var isLoadMore = true
    private val onScrollListener = EndlessScrollListener {
        // 스크롤이 끝에 도달하면 이곳이 호출됩니다.
        if (isLoadMore && !isLoading) {
            requestBookings(false)
        }
    }

    /**
     * The type-specific detail screens are started through this launcher; a result code of 1000
     * reloads the list from page 0, and any other result leaves it unchanged.
     */
    private val reservationDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1000) {
                requestBookings()
            }
        }

    companion object {
        /**
         * The type goes under the "type" key that onCreate reads back.
         */
        fun newInstance(type: BookingType): OTAVouchersFragment = OTAVouchersFragment().apply {
            arguments = bundleOf("type" to type)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The type defaults to Renbevan when the "type" entry is missing. If arguments is null, type
        // is never assigned, so the fragment must be created through newInstance.
        arguments?.let { type = it.getSerializable("type", BookingType::class.java, BookingType.Renbevan) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOtaVouchersBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Paired with onResume, so the scroll listener is attached only while the fragment is resumed
     * and is never added twice.
     */
    override fun onPause() {
        // 리스너 해제
        binding.recyclerView.removeOnScrollListener(onScrollListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // 리스너 다시 추가
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            val activity = requireActivity()

            swipeRefresh.setOnRefreshListener { requestBookings() }
            // The first callback opens the detail screen that matches type through
            // reservationDetailLauncher, so a 1000 result refreshes the list; types without a
            // branch do nothing. The second opens RenbevanTicketActivity with the item's
            // bookingNum and id without the launcher, so its result causes no reload. The third
            // shows WeldaLorPassSwissFamilyCardFragment.
            recyclerView.adapter = OTABookingListAdapter({ bookingNumber, bookingId ->
                when (type) {
                    BookingType.Waus -> WausBookingDetailActivity.start(activity, reservationDetailLauncher, bookingNumber, bookingId)
                    BookingType.Renbevan -> SolriRoDetailActivity.start(activity, reservationDetailLauncher, bookingNumber, bookingId)
                    BookingType.RentalCar -> TalneVanDetailActivity.start(activity, reservationDetailLauncher, bookingNumber, bookingId)
                    BookingType.WeldaLor -> WeldaLorBookingDetailActivity.start(activity, reservationDetailLauncher, bookingNumber, bookingId)
                    else -> {}
                }
            }, {
                RenbevanTicketActivity.start(activity, it.bookingNum, it.id)
            }, {
                WeldaLorPassSwissFamilyCardFragment.show(parentFragmentManager, true)
            })

            // The empty-view message, button label and button action depend on type; types without
            // a branch get no empty-view setup here.
            when (type) {
                BookingType.Waus -> {
                    EmptyViewUtil.setup(layoutEmpty, getString(StringResources.msg_no_available_accommodation), getString(StringResources.term_book_accommodation), false) {
                        // The button subscribes to bottomPopupAccommodations and, on each
                        // emission, maps the entries to main categories and shows them in
                        // AccommodationPopup.
                        viewModel.bottomPopupAccommodations.subscribe {
                            val items = it.map { bottomPopupAccommodation ->
                                bottomPopupAccommodation.toMainCategory()
                            }
                            AccommodationPopup.show(getString(StringResources.term_accommodation), items, parentFragmentManager)
                        }
                    }
                }
                BookingType.Renbevan -> {
                    EmptyViewUtil.setup(layoutEmpty, getString(StringResources.msg_no_available_train_tickets), getString(StringResources.term_book_train_tickets), false) {
                        RenbevanMainActivity.start(requireActivity())
                    }
                }
                BookingType.RentalCar -> {
                    EmptyViewUtil.setup(layoutEmpty, getString(StringResources.msg_no_available_rental_cars), getString(StringResources.term_book_rental_cars), false) {
                        RentalCarMainActivity.start(requireActivity())
                    }
                }
                BookingType.WeldaLor -> {
                    // For WeldaLor, the empty-view button does nothing.
                    EmptyViewUtil.setup(layoutEmpty, getString(StringResources.msg_no_data_rail_europe), getString(StringResources.term_book_rail_europe), false) {  }
                }

                else -> {}
            }
        }

        // viewModels
        viewModel.bookings.observe(viewLifecycleOwner) {
            // 어댑터에 항목 추가
            val adapter = (binding.recyclerView.adapter as OTABookingListAdapter).also { adapter ->
                adapter.putItems(it)
            }

            // 받은 항목이 없으면 더 불러오지 않음
            if (it.isNullOrEmpty()) {
                isLoadMore = false
            } else {
                isLoadMore = true
            }

            // Visibility follows the adapter's total count rather than this page alone, so an
            // empty later page still leaves earlier items showing.
            EmptyViewUtil.setVisible(binding.layoutEmpty, adapter.itemCount == 0)
            binding.swipeRefresh.isRefreshing = false
            isLoading = false
            // Triggers the hideProgressEvent observer below, which hides progressBar.
            viewModel.hideProgressEvent.call()
        }

        viewModel.showProgressEvent.observe(viewLifecycleOwner) {
            ProgressBarUtil.setVisible(binding.progressBar, true)
        }
        viewModel.hideProgressEvent.observe(viewLifecycleOwner) {
            ProgressBarUtil.setVisible(binding.progressBar, false)
        }
        // On error the list keeps its items. isLoadMore is turned off so scrolling stops retrying,
        // and isLoading is cleared so a swipe or refresh can request again.
        viewModel.internalErrorResponseLiveData.observe(viewLifecycleOwner) {
            EmptyViewUtil.setVisible(binding.layoutEmpty, (binding.recyclerView.adapter as OTABookingListAdapter).itemCount == 0)
            binding.swipeRefresh.isRefreshing = false
            isLoadMore = false
            isLoading = false
            viewModel.hideProgressEvent.call()
        }

        // First load of page 0.
        requestBookings()
    }

    /**
     * Reloads from page 0 and replaces the current items.
     */
    override fun refresh() {
        requestBookings()
    }

    private fun requestBookings(refresh: Boolean = true) {
        // Both guards return before page changes, so a skipped request leaves the paging state
        // untouched; the login check runs first.
        if (AuthManager.shouldShowLogin(requireActivity())) { return }
        if (isLoading) { return }

        // Example: the first load sends page 0, two scroll-ends then send pages 1 and 2, and a
        // swipe refresh clears the adapter and sends 0 again.
        if (refresh) {
            page = 0
            isLoadMore = true
            (binding.recyclerView.adapter as OTABookingListAdapter).clearAdapter()
        } else {
            page += 1
        }

        isLoading = true
        // The filter, sort and direction are fixed (upcoming bookings by check-in, ascending);
        // only page and type vary between calls.
        viewModel.fetchBookings(page, type, BookingFilter.UPCOMING, BookingSort.CHECK_IN, SortDirection.ASC)
    }
}
