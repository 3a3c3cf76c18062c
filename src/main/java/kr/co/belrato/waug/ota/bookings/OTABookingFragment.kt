/*
 * Shows one paged, pull-to-refresh list of bookings for a single booking type and tab, both taken
 * from the fragment's arguments. requestBookings resets or advances the page counter, picks a
 * filter and sort for the tab and asks the view model to fetch. The bookings observer then appends
 * the result, hides the progress bar and unlocks the next request. The isLoading and isLoadMore
 * flags are shared by the scroll listener, the refresh paths and both observers, so only one fetch
 * runs at a time and paging stops after an empty page or an error.
 */
package kr.co.belrato.waug.ota.bookings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

import databinding.FragmentOtaBookingBinding

import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.getSerializable
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.main.CategoryBottomSheetFragment
import kr.co.belrato.waug.ota.bookings.adapters.OTABookingListAdapter
import kr.co.belrato.waug.ota.renbevan.SolriRoDetailActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanMainActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanTicketActivity
import kr.co.belrato.waug.ota.weldaLor.booking.WeldaLorBookingDetailActivity
import kr.co.belrato.waug.ota.weldaLor.pass.WeldaLorPassActivity
import kr.co.belrato.waug.ota.weldaLor.pass.fragments.popups.WeldaLorPassSwissFamilyCardFragment
import kr.co.belrato.waug.ota.rentalCar.TalneVanDetailActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarMainActivity
import kr.co.belrato.waug.ota.waus.WausBookingDetailActivity
import kr.co.belrato.waug.viewModels.ota.bookings.OTABookingViewModel

import types.BookingTabType
import types.BookingType

import bookingfilters.BookingFilter
import bookingfilters.BookingSort
import bookingfilters.SortDirection

import scroll.EndlessScrollListener

import viewutils.EmptyLayoutUtil
import progress.ProgressBarUtil

import io.reactivex.rxjava3.functions.Consumer as ClickConsumer

@AndroidEntryPoint(BaseBookingFragment::class)
class OTABookingFragment : Hilt_OTABookingFragment() {

    /**
     * Both are assigned in onCreate only when arguments is non-null; newInstance always supplies
     * both keys.
     */
    private lateinit var type: BookingType
    private lateinit var tabType: BookingTabType

    private val viewModel: OTABookingViewModel by viewModels()

    private var _binding: FragmentOtaBookingBinding? = null
    /**
     * Usable only from onCreateView onward; the !! throws if read before the view is inflated.
     */
    private val binding get() = _binding!!

    // 페이징
    private var page = 0
    /**
     * Cleared when a page comes back empty, when an error arrives or for a tab that sends no
     * request; only a refresh sets it back to true.
     */
    private var isLoadMore = true
    /**
     * True from requestBookings until the bookings observer, the error observer or the no-request
     * branch clears it; while true, every new request returns early.
     */
    private var isLoading = false

    // OTAReservationDetailLauncher
    var reservationDetailLauncher: ActivityResultLauncher<Intent>? = null

    companion object {
        /**
         * type and tabType go into the arguments Bundle, but the launcher is kept only as a field
         * on this instance.
         */
        fun newInstance(type: BookingType, tabType: BookingTabType, reservationDetailLauncher: ActivityResultLauncher<Intent>) = OTABookingFragment().apply {
            arguments = bundleOf(
                "type" to type,
                "tabType" to tabType
            )
            this.reservationDetailLauncher = reservationDetailLauncher
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getSerializable("type", BookingType::class.java, BookingType.Renbevan)
            tabType = it.getSerializable("tabType", BookingTabType::class.java, BookingTabType.TYPE_CONFIRM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOtaBookingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Loads the next page only when more pages are expected and no fetch is in flight.
     */
    private val onScrollListener = EndlessScrollListener {
        if (isLoadMore && isLoading.not()) {
            requestBookings(false)
        }
    }

    /**
     * Added in onResume and removed here in matching pairs, so the listener is never registered
     * twice and no paging happens while paused.
     */
    override fun onPause() {
        binding.recyclerView.removeOnScrollListener(onScrollListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireActivity()
        // Picks the detail screen from the booking type; each branch does nothing when
        // reservationDetailLauncher is null, and any other type ignores the tap.
        val openBookingDetail: (String, Long) -> Unit = { bookingNumber: String, bookingId: Long ->
            when (type) {
                BookingType.Waus -> reservationDetailLauncher?.also {
                    WausBookingDetailActivity.start(context, it, bookingNumber, bookingId)
                }

                BookingType.Renbevan -> reservationDetailLauncher?.also {
                    SolriRoDetailActivity.start(context, it, bookingNumber, bookingId)

                    // This analytics event is sent only for Renbevan, and only when a launcher is
                    // set.
                    FBSendEvent.getInstance().sendEvent("renbevan_bookings_card_click")
                }

                BookingType.RentalCar -> reservationDetailLauncher?.also {
                    TalneVanDetailActivity.start(context, it, bookingNumber, bookingId)
                }

                BookingType.WeldaLor -> reservationDetailLauncher?.also {
                    WeldaLorBookingDetailActivity.start(context, it, bookingNumber, bookingId)
                }

                else -> {
                }
            }
        }

        // A pull starts over from page 0 and clears the list.
        binding.swipeRefresh.setOnRefreshListener {
            requestBookings()
        }

        // The second callback starts the ticket screen directly, without the launcher; the third
        // shows the popup on the parent's fragment manager.
        binding.recyclerView.adapter =
            OTABookingListAdapter(
                openBookingDetail,
                { solriRo ->
                    RenbevanTicketActivity.start(context, solriRo.bookingNum, solriRo.id)
                },
                {
                    WeldaLorPassSwissFamilyCardFragment.show(parentFragmentManager, true)
                }
            )

        // Sets the empty-state text and button per type; the ALL tab gets an empty description.
        when (type) {
            BookingType.Waus -> {
                val description = when (tabType) {
                    BookingTabType.TYPE_CONFIRM -> getString(StringResources.msg_no_data_waus_confirm)
                    BookingTabType.TYPE_COMPLETE -> getString(StringResources.msg_no_data_waus_complete)
                    BookingTabType.TYPE_CANCEL -> getString(StringResources.msg_no_data_waus_cancel)
                    BookingTabType.ALL -> ""
                }
                val buttonLabel = getString(StringResources.term_book_accommodation)
                EmptyLayoutUtil.setup(binding.layoutEmpty, description, buttonLabel, false) {
                    // Each click subscribes to the view model's accommodation list and shows it as
                    // main categories in a bottom sheet.
                    viewModel.bottomPopupAccommodations.subscribe(ClickConsumer { accommodations ->
                        CategoryBottomSheetFragment.show(getString(StringResources.term_accommodation), accommodations.map { it.toMainCategory() }, parentFragmentManager)
                    })
                }
            }

            BookingType.Renbevan -> {
                val description = when (tabType) {
                    BookingTabType.TYPE_CONFIRM -> getString(StringResources.msg_no_data_renbevan_confirm)
                    BookingTabType.TYPE_COMPLETE -> getString(StringResources.msg_no_data_renbevan_complete)
                    BookingTabType.TYPE_CANCEL -> getString(StringResources.msg_no_data_renbevan_cancel)
                    BookingTabType.ALL -> ""
                }
                val buttonLabel = getString(StringResources.term_book_train_tickets)
                EmptyLayoutUtil.setup(binding.layoutEmpty, description, buttonLabel, false) {
                    val context = requireActivity()
                    RenbevanMainActivity.start(context)
                }
            }

            BookingType.RentalCar -> {
                val description = when (tabType) {
                    BookingTabType.TYPE_CONFIRM -> getString(StringResources.msg_no_data_rental_car_confirm)
                    BookingTabType.TYPE_COMPLETE -> getString(StringResources.msg_no_data_rental_car_complete)
                    BookingTabType.TYPE_CANCEL -> getString(StringResources.msg_no_data_rental_car_cancel)
                    BookingTabType.ALL -> ""
                }
                val buttonLabel = getString(StringResources.term_book_rental_cars)
                EmptyLayoutUtil.setup(binding.layoutEmpty, description, buttonLabel, false) {
                    val context = requireActivity()
                    RentalCarMainActivity.start(context)
                }
            }

            // One text serves every tab because requestBookings ignores the tab for this type.
            BookingType.WeldaLor -> {
                val description = getString(StringResources.msg_no_data_rail_europe)
                val buttonLabel = getString(StringResources.term_book_rail_europe)
                EmptyLayoutUtil.setup(binding.layoutEmpty, description, buttonLabel, false) {
                    val context = requireActivity()
                    WeldaLorPassActivity.start(context)
                }
            }

            else -> {
            }
        }


        // Items are appended, so the empty state depends on the adapter's total count. If page 2
        // returns nothing after pages 0 and 1 had items, isLoadMore turns false but the list stays
        // visible.
        viewModel.bookings.observe(viewLifecycleOwner) {
            val adapter = binding.recyclerView.adapter as OTABookingListAdapter
            adapter.putItems(it)
            isLoadMore = it.isNotEmpty()

            EmptyLayoutUtil.setVisible(binding.layoutEmpty, adapter.itemCount == 0)

            binding.swipeRefresh.isRefreshing = false
            isLoading = false
            // Routes through the hideProgressEvent observer to hide the progress bar.
            viewModel.hideProgressEvent.call()
        }
        viewModel.showProgressEvent.observe(viewLifecycleOwner) {
            ProgressBarUtil.setVisible(binding.progressBar, true)
        }
        viewModel.hideProgressEvent.observe(viewLifecycleOwner) {
            ProgressBarUtil.setVisible(binding.progressBar, false)
        }
        // On error the items already loaded stay, and paging stops until the next refresh.
        viewModel.internalErrorResponseLiveData.observe(viewLifecycleOwner) {
            val adapter = binding.recyclerView.adapter as OTABookingListAdapter
            EmptyLayoutUtil.setVisible(binding.layoutEmpty, adapter.itemCount == 0)

            binding.swipeRefresh.isRefreshing = false
            isLoadMore = false
            isLoading = false
            viewModel.hideProgressEvent.call()
        }

        requestBookings()
    }

    /**
     * Reloads from page 0 whenever the base class asks for a refresh.
     */
    override fun refresh() {
        super.refresh()
        requestBookings()
    }

    /**
     * refresh defaults to true; only the scroll listener passes false to fetch the following page.
     */
    private fun requestBookings(refresh: Boolean = true) {
        // A refresh made while a fetch is in flight is dropped, not queued.
        if (isLoading) {
            return
        }

        // Resetting page and isLoadMore and clearing the adapter before fetching keeps old rows
        // from mixing with the new page 0.
        if (refresh) {
            page = 0
            isLoadMore = true
            (binding.recyclerView.adapter as OTABookingListAdapter).clearAdapter()
        } else {
            // After pages 0 and 1 have loaded, the next scroll asks for page 2.
            page += 1
        }

        // Set before the fetch so scroll events during the request are ignored.
        isLoading = true
        viewModel.showProgressEvent.call()
        // This type ignores the tab and always lists all bookings by check-in, newest first.
        if (type == BookingType.WeldaLor) {
            viewModel.fetchBookings(page, type, BookingFilter.ALL, BookingSort.CHECK_IN, SortDirection.DESC)
        } else {
            when (tabType) {
                BookingTabType.TYPE_CONFIRM -> {
                    // Upcoming bookings are sorted by ascending check-in, so the nearest one comes
                    // first.
                    viewModel.fetchBookings(page, type, BookingFilter.UPCOMING, BookingSort.CHECK_IN, SortDirection.ASC)
                }
                BookingTabType.TYPE_COMPLETE -> {
                    // Completed bookings are sorted by descending check-out, so the most recent
                    // one leads.
                    viewModel.fetchBookings(page, type, BookingFilter.COMPLETE, BookingSort.CHECK_OUT, SortDirection.DESC)
                }
                BookingTabType.TYPE_CANCEL -> {
                    // Canceled bookings are sorted by their last update, latest first.
                    viewModel.fetchBookings(page, type, BookingFilter.CANCELED, BookingSort.UPDATED_AT, SortDirection.DESC)
                }
                else -> {
                    // No request is sent for this tab, so the loading state is cleared here.
                    binding.swipeRefresh.isRefreshing = false
                    // Without this, isLoading would stay true and block every later request.
                    isLoadMore = false
                    isLoading = false
                    viewModel.hideProgressEvent.call()
                }
            }
        }
    }
}
