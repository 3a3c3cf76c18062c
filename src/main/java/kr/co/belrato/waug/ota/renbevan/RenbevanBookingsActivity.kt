/*
 * Shows bookings in three tabs (confirmed, completed and canceled) and loads them page by page
 * through KorailBookingsViewModel. Tab changes, swipe refresh, scrolling to the end, a detail
 * screen result and sign-in all call requestBookings. That method resets or advances page and asks
 * for one status with its sort order. Answers come back through the bookings or
 * internalErrorResponseLiveData observers, which fill the adapter and clear isLoading. Only one
 * request runs at a time, so a tab change during a load sets isReloadPending and the next answer
 * is dropped for a reload.
 */
package kr.co.belrato.waug.ota.renbevan

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.query.ReservationSortField as BookingSortField
import app.query.ReservationStatus as BookingStatus
import app.query.SortDirection as SortOrder
import com.google.android.material.tabs.TabLayout
import databinding.KorailBookingsBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.ota.renbevan.adapters.RenbevanBookingsListAdapter
import kr.co.belrato.waug.util.AlertUtil
import scroll.EndlessScrollListener
import viewmodel.KorailBookingsViewModel

class RenbevanBookingsActivity : RenbevanBaseActivity() {
    companion object {
        /**
         * requireActivity throws IllegalStateException if the fragment is not attached, so call
         * this only from an attached fragment.
         */
        fun start(fragment: Fragment) {
            fragment.startActivity(
                Intent(
                    fragment.requireActivity(), RenbevanBookingsActivity::class.java
                )
            )
        }
    }

    /**
     * @enum TYPE_CONFIRM 확정된 예약
     * @enum TYPE_COMPLETE 완료된 예약
     * @enum TYPE_CANCEL 취소한 예약
     */
    enum class BookingType {
        /**
         * Each value selects the status, sort field and sort direction that requestBookings sends
         * to the view model.
         */
        TYPE_CONFIRM, TYPE_COMPLETE, TYPE_CANCEL
    }

    private lateinit var binding: KorailBookingsBinding
    private val viewModel: KorailBookingsViewModel by viewModels()
    /**
     * Zero-based page index: init requests reset it to 0, and each load-more request raises it by
     * one before loading.
     */
    private var page = 0
    /**
     * True from the moment a request is sent until one of the two observers handles its answer;
     * while it is true, requestBookings ignores every call.
     */
    private var isLoading = false
    private var currentType: BookingType = BookingType.TYPE_CONFIRM
    /**
     * Turned off by an empty page or an error, so scrolling stops asking for more; only init
     * requests turn it back on.
     */
    private var isLoadMore = true
    private var isReloadPending = false
    /**
     * Registered only between onResume and onPause, so more pages are requested only while the
     * activity is resumed.
     */
    private val onScrollListener: EndlessScrollListener = EndlessScrollListener {
        if (isLoadMore && !isLoading) {
            requestBookings(isInit = false)
        }
    }

    private val reservationDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1000) {
                AlertUtil.showProgress(this)
                requestBookings()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KorailBookingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setViewModel(viewModel)
        // 앱 상단바 설정
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // 예약 상태별 탭 추가
        val array =
            resources.getStringArray(R.array.renbevan_purchased_accommodations_tab)
        array.forEach { text ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(text))
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab positions must match the order of renbevan_purchased_accommodations_tab. Any
                // position other than 1 or 2, including a null tab, falls back to confirmed
                // bookings.
                currentType = when (tab?.position) {
                    1 -> BookingType.TYPE_COMPLETE
                    2 -> BookingType.TYPE_CANCEL
                    else -> BookingType.TYPE_CONFIRM
                }
                binding.tvEmpty.setText(
                    when (tab?.position) {
                        1 -> R.string.msg_empty_renbevan_completed_bookings
                        2 -> R.string.msg_empty_waus_canceled_bookings
                        else -> R.string.msg_empty_renbevan_bookings
                    }
                )
                binding.tvEmpty.visibility = View.GONE
                // If page 2 of confirmed bookings is still loading when tab 1 is picked, the call
                // below returns at once; this flag makes the next answer be dropped and tab 1 load
                // from page 0.
                if (isLoading) isReloadPending = true
                requestBookings()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // 어댑터 리스너 설정
        binding.swipeRefreshLayout.setOnRefreshListener {
            requestBookings()
        }

        // The detail screen is started through reservationDetailLauncher so that its result code
        // reaches that launcher's callback.
        binding.rvBookings.adapter = RenbevanBookingsListAdapter(this) { bookingNumber, accommodationId ->
            SolriRoDetailActivity.start(
                this@RenbevanBookingsActivity, reservationDetailLauncher, bookingNumber, accommodationId
            )
            FBSendEvent.getInstance().sendEvent("renbevan_bookings_card_click")
        }

        viewModel.bookings.observe(this) { data ->
            if (reloadIfPending()) return@observe
            val adapter = binding.rvBookings.adapter as RenbevanBookingsListAdapter
            // Only init requests clear the adapter, so load-more pages go into the same adapter as
            // the pages before them.
            adapter.putItems(data)
            // An empty page ends paging: if page 3 returns no items, scrolling stops requesting
            // until a refresh or a tab change.
            isLoadMore = data.isNotEmpty()
            binding.tvEmpty.visibility =
                if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            binding.swipeRefreshLayout.isRefreshing = false
            isLoading = false
            AlertUtil.hideProgress()
        }
        viewModel.internalErrorResponseLiveData.observe(this) {
            if (reloadIfPending()) return@observe
            val adapter = binding.rvBookings.adapter as RenbevanBookingsListAdapter
            binding.tvEmpty.visibility =
                if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            binding.swipeRefreshLayout.isRefreshing = false
            isLoadMore = false
            isLoading = false
            AlertUtil.hideProgress()
        }
        checkSignIn {
            requestBookings()
        }
    }

    /**
     * isLoading is cleared first because requestBookings returns at once while it is true.
     * Returning true tells the observer to skip the old tab's answer, and the new init request
     * shows the progress dialog again.
     */
    private fun reloadIfPending(): Boolean {
        if (!isReloadPending) return false
        isReloadPending = false
        isLoading = false
        AlertUtil.hideProgress()
        requestBookings()
        return true
    }

    /**
     * Any call made while a request is in flight is dropped, whether it comes from a tab change, a
     * refresh or a scroll. After a tab change, the tab is reloaded once that request answers.
     */
    private fun requestBookings(isInit: Boolean = true) {
        if (isLoading) return
        if (isInit) {
            page = 0
            isLoadMore = true
            val adapter =
                binding.rvBookings.adapter as RenbevanBookingsListAdapter
            adapter.clearAdapter()
        } else {
            page++
        }
        isLoading = true
        if (isInit) {
            AlertUtil.showProgress(this)
        }
        // Upcoming bookings are sorted by check-in ascending, so the nearest stay comes first;
        // completed and canceled bookings are sorted newest first.
        when (currentType) {
            BookingType.TYPE_CONFIRM ->
                viewModel.loadBookings(
                    page,
                    BookingStatus.UPCOMING,
                    BookingSortField.CHECK_IN,
                    SortOrder.ASC
                )

            BookingType.TYPE_COMPLETE ->
                viewModel.loadBookings(
                    page,
                    BookingStatus.COMPLETE,
                    BookingSortField.CHECK_OUT,
                    SortOrder.DESC
                )

            BookingType.TYPE_CANCEL ->
                viewModel.loadBookings(
                    page,
                    BookingStatus.CANCELED,
                    BookingSortField.UPDATED_AT,
                    SortOrder.DESC
                )
        }
    }

    override fun onPause() {
        // Removing the listener here and adding it in onResume keeps exactly one registration
        // while the activity is resumed.
        binding.rvBookings.removeOnScrollListener(onScrollListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.rvBookings.addOnScrollListener(onScrollListener)
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // RESULT_CANCELED closes the screen. Any other code loads the bookings.
        if (result.resultCode != RESULT_CANCELED) requestBookings()
        else finish()
    }
}
