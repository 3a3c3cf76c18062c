/*
 * Shows the signed-in user's bookings in three tabs, loading each tab's list one page at a time
 * from WausBookingsViewModel into a WausBookingsListAdapter. The tab selection sets currentType,
 * and requestBookings maps that type to a status and sort order before asking the view model for a
 * page. The LiveData observers apply each answer and clear isLoading. The flags isLoading,
 * isLoadMore, isReloadPending and page are shared between requestBookings, the observers, the tab
 * listener and the scroll listener. Only one fetch is in flight at a time, and a tab change made
 * during a fetch is replayed once that fetch answers.
 */
package kr.co.belrato.waug.ota.waus

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import bookingfilters.BookingStatus
import bookingfilters.SortKey
import bookingfilters.SortOrder
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.DialogUtil
import databinding.WausBookingsBinding
import kr.co.belrato.waug.ota.waus.adapters.bookings.WausBookingsListAdapter
import listener.EndlessScrollListener
import kr.co.belrato.waug.viewModels.ota.waus.WausBookingsViewModel

class WausBookingsActivity : BaseActivity() {
    companion object {
        fun startFromActivity(activity: Activity) {
            activity.startActivity(Intent(activity, WausBookingsActivity::class.java))
        }

        fun startFromFragment(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.activity, WausBookingsActivity::class.java))
        }
    }

    private lateinit var binding: WausBookingsBinding

    /**
     * The declaration order matches the tab positions used in onTabSelected: 0 is TYPE_CONFIRM, 1
     * is TYPE_COMPLETE and 2 is TYPE_CANCEL.
     */
    enum class BookingType {
        TYPE_CONFIRM,
        TYPE_COMPLETE,
        TYPE_CANCEL,
    }

    private val viewModel: WausBookingsViewModel by viewModels()
    private var currentType = BookingType.TYPE_CONFIRM
    /**
     * Cleared when a page comes back empty or an error arrives, which stops infinite scrolling
     * until the next refresh sets it back to true.
     */
    private var isLoadMore = true
    private var isLoading = false
    /**
     * Zero-based page index sent with each fetch.
     */
    private var page = 0
    private var isReloadPending = false

    private fun requestBookings(refresh: Boolean = true) {
        // A call made while a page is in flight is dropped, a refresh included, so at most one
        // fetch runs at a time. After a tab change, the tab is reloaded once that fetch answers.
        if (isLoading) return

        if (refresh) {
            page = 0
            isLoadMore = true
            (binding.recyclerView.adapter as WausBookingsListAdapter).clearAdapter()
        } else {
            // The page is incremented before the fetch, so after page 0 has loaded, the next
            // scroll requests page 1.
            page++
        }

        isLoading = true
        // Only a refresh shows the blocking progress; appending a page does not.
        if (refresh) {
            AlertUtil.showProgress(this)
        }
        when (currentType) {
            BookingType.TYPE_CONFIRM -> viewModel.fetchBookings(page, BookingStatus.UPCOMING, SortKey.CHECK_IN, SortOrder.ASC)
            BookingType.TYPE_COMPLETE -> viewModel.fetchBookings(page, BookingStatus.COMPLETE, SortKey.CHECK_OUT, SortOrder.DESC)
            BookingType.TYPE_CANCEL -> viewModel.fetchBookings(page, BookingStatus.CANCELED, SortKey.UPDATED_AT, SortOrder.DESC)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WausBookingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setViewModel(viewModel)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        resources.getStringArray(R.array.waus_purchased_accommodations_tab).forEach { title ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(title))
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or any position other than 1 or 2 falls back to TYPE_CONFIRM.
                currentType = when (tab?.position) {
                    1 -> BookingType.TYPE_COMPLETE
                    2 -> BookingType.TYPE_CANCEL
                    else -> BookingType.TYPE_CONFIRM
                }
                binding.emptyMessage.setText(when (tab?.position) {
                    1 -> R.string.msg_empty_waus_completed_bookings
                    2 -> R.string.msg_empty_waus_canceled_bookings
                    else -> R.string.msg_empty_waus_bookings
                })
                binding.emptyMessage.visibility = View.GONE
                // requestBookings would drop this call while a fetch is running, so the flag is
                // set first; the next observer callback then discards the stale result and reloads
                // the new tab.
                if (isLoading) isReloadPending = true
                requestBookings()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })

        binding.swipeRefresh.setOnRefreshListener { requestBookings() }

        binding.recyclerView.adapter = WausBookingsListAdapter(this) { bookingNumber, bookingId ->
            WausBookingDetailActivity.start(this, reservationDetailLauncher, bookingNumber, bookingId)
        }

        // The observer runs for every result, the first page and later pages alike; putItems is
        // given each page.
        viewModel.bookings.observe(this) { list ->
            if (reloadIfPending()) return@observe
            val adapter = binding.recyclerView.adapter as WausBookingsListAdapter
            adapter.putItems(list)
            // An empty page means no more data; a non-empty page keeps paging enabled.
            isLoadMore = list.isNotEmpty()
            // Visibility depends on the adapter's total item count, not this page, so an empty
            // later page leaves existing rows without the empty message.
            binding.emptyMessage.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            binding.swipeRefresh.isRefreshing = false
            isLoading = false
            AlertUtil.hideProgress()
        }

        viewModel.internalErrorResponseLiveData.observe(this) { _ ->
            if (reloadIfPending()) return@observe
            val adapter = binding.recyclerView.adapter as WausBookingsListAdapter
            binding.emptyMessage.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            binding.swipeRefresh.isRefreshing = false
            // After an error, scrolling no longer loads pages; a tab change or a pull-to-refresh
            // starts again from page 0.
            isLoadMore = false
            isLoading = false
            AlertUtil.hideProgress()
        }

        // The first load is issued through the callback passed to checkSignIn.
        checkSignIn({
            requestBookings()
        })
    }

    /**
     * Returns true when the answer that just arrived belonged to an earlier tab. The answer is
     * then ignored and a refresh for currentType is issued instead.
     */
    private fun reloadIfPending(): Boolean {
        if (!isReloadPending) return false
        isReloadPending = false
        // isLoading must be cleared here, or requestBookings would return at once and the reload
        // would never run.
        isLoading = false
        AlertUtil.hideProgress()
        requestBookings()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bookings, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finishAfterTransition()
            R.id.action_info -> DialogUtil.instance.showWausBookingsInfo(this)
        }
        // Every menu item is reported as handled, including ids not matched above.
        return true
    }

    private val onScrollListener = EndlessScrollListener {
        // This check repeats the isLoading guard inside requestBookings and also requires
        // isLoadMore, so scrolling past the end does not fetch once paging has stopped.
        if (isLoadMore && !isLoading) {
            requestBookings(false)
        }
    }

    override fun onPause() {
        // The listener is attached only while the screen is resumed, so no page loads are
        // triggered in the background.
        binding.recyclerView.removeOnScrollListener(onScrollListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than a cancellation loads the list; cancelling sign-in closes the
        // screen.
        if (result.resultCode != Activity.RESULT_CANCELED) {
            requestBookings()
        } else {
            finish()
        }
    }

    private val reservationDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // result code 1000 from the detail screen triggers a reload of the list
        if (result.resultCode == 1000) {
            AlertUtil.showProgress(this)
            // This is a full refresh from page 0, and it is ignored if a fetch is already running.
            requestBookings()
        }
    }
}
