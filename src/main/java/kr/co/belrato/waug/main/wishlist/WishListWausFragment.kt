/*
 * Shows a paged list of wish-listed accommodations for a check-in/check-out date range and room
 * occupancy, loaded through WishListWausViewModel. Every load goes through requestWishList, which
 * guards on isLoading, chooses the page number and calls the view model. The two LiveData
 * observers then release isLoading and stop the swipe-refresh spinner. filterModel is shared
 * state: the header pickers rewrite it, refresh the header and reload from page 0, and the same
 * instance is handed to the adapter and the detail screen.
 */
package kr.co.belrato.waug.main.wishlist

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.transition.TransitionInflater
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentWishListWausBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.common.utils.IntentUtils
import kr.co.belrato.waug.adapter.WausAccommodationsWishListAdapter
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.WausRequiredFilterModel
import kr.co.belrato.waug.ota.CheckInOutActivity
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.ota.waus.WausRoomInfoActivity
import kr.co.belrato.waug.viewModels.WishListWausViewModel
import scroll.EndlessScrollListener

@AndroidEntryPoint(BaseFragment::class)
class WishListWausFragment : Hilt_WishListWausFragment() {

    private lateinit var binding: FragmentWishListWausBinding
    /**
     * Set just before each view-model request and cleared only by the result or error observer, so
     * at most one request is in flight at a time.
     */
    private var isLoading = false
    /**
     * Zero-based page index sent with each request; a reset returns it to 0.
     */
    private var page = 0
    private val viewModel: WishListWausViewModel by viewModels()
    /**
     * Defaults the stay to one night, today through tomorrow, written in the spaced pattern shown
     * below.
     */
    private val filterModel = WausFilterModel().apply {
        val dateFormat = DateTimeFormatter.ofPattern("yyyy - MM - dd")
        checkInDate = dateFormat.format(LocalDate.now())
        checkOutDate = dateFormat.format(LocalDate.now().plusDays(1))
    }
    /**
     * Turns false once a page comes back empty, which stops endless scrolling until the next
     * reset.
     */
    private var isLoadMore = true
    /**
     * Asks for the next page only when no request is pending and more pages may exist.
     */
    private val onScrollListener = EndlessScrollListener {
        if (!isLoading && isLoadMore)
            requestWishList(false)
    }

    /**
     * Chooses between the list and the empty message from the adapter's current item count, so it
     * must run after every change to the items.
     */
    private fun checkEmptyMessage() {
        val itemCount = (binding.recyclerView.adapter as WausAccommodationsWishListAdapter).itemCount
        binding.contentLayout.visibility = if (itemCount == 0) View.GONE else View.VISIBLE
        binding.emptyLayout.visibility = if (itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * With isReset false this appends the next page; for example, after page 2 has loaded, the
     * next call requests page 3.
     */
    private fun requestWishList(isReset: Boolean = true) {
        if (isLoading) {
            return
        }
        val activity = requireActivity()
        // When signed out, no request is made; the list is cleared and hidden, and pull-to-refresh
        // is turned off.
        if (AuthManager.isSignedOut(activity)) {
            binding.swipeRefresh.isEnabled = false
            binding.recyclerView.visibility = View.GONE
            (binding.recyclerView.adapter as WausAccommodationsWishListAdapter).clearAdapter()
            binding.emptyLayout.visibility = View.GONE
        }
        else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.swipeRefresh.isEnabled = true
            if (isReset) {
                page = 0
                isLoadMore = true
                (binding.recyclerView.adapter as WausAccommodationsWishListAdapter).clearAdapter()
            }
            else {
                page += 1
            }
            // Set before the call so that scroll events arriving while the request is pending are
            // ignored.
            isLoading = true
            viewModel.requestWishList(filterModel, page)
        }
    }

    private fun setHeader() {
        val activity = requireActivity()
        binding.btnCheckInOut.text = filterModel.getCheckInOutText(activity)
        binding.btnRoomInfo.text = filterModel.roomInfo.getPersonCountText(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWishListWausBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Any result other than a cancel makes the parent WishListFragment refresh, which reloads this
     * list.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_CANCELED)
            (parentFragment as? WishListFragment)?.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        sharedElementEnterTransition = TransitionInflater.from(activity).inflateTransition(android.R.transition.move)
        /** 상단 checkInOut, roomInfo 세팅 */
        setHeader()
        /** 상단 체크인아웃 버튼 클릭 */
        binding.btnCheckInOut.clicksDelay().subscribe { _ ->
            CheckInOutActivity.start(activity, checkInOutLauncher, filterModel)
        }

        /** 상단 룸정보 버튼 클릭 */
        binding.btnRoomInfo.clicksDelay().subscribe { _ ->
            WausRoomInfoActivity.start(activity, roomInfoLauncher, filterModel)
        }

        /** 리사이클러뷰 세팅 */
        binding.swipeRefresh.setOnRefreshListener {
            requestWishList(true)
        }
        binding.recyclerView.adapter = WausAccommodationsWishListAdapter(
            filterModel,
            { startSignIn() },
            { accommodationId, isWish ->
                viewModel.requestWishListByAccommodation(accommodationId, isWish)
                // A heart turned off removes the row at once instead of waiting for a reload, and
                // may reveal the empty message.
                if (!isWish) {
                    /** wishList 가 아닌 쪽에서 wishList on/off 이므로 HEART 클릭시 off 상태인 경우 즉시 반영한다  */
                    (binding.recyclerView.adapter as WausAccommodationsWishListAdapter).removeItem(accommodationId)
                    checkEmptyMessage()
                }
            },
            { accommodation ->
                WausAccommodationDetailActivity.startActivity(activity, filterModel, accommodation)
                // Logs the click together with the accommodation id.
                FBSendEvent.getInstance().sendEvent("main_wishlist_accommodation_click", bundleOf("accommodation_id" to accommodation.id))
            }
        )
        binding.recyclerView.addOnScrollListener(onScrollListener)

        /** wishList 요청 결과 처리  */
        viewModel.wishListLiveData.observe(viewLifecycleOwner) { listDto ->
            listDto?.let { _ ->
                isLoadMore = listDto.isNotEmpty()
                (binding.recyclerView.adapter as WausAccommodationsWishListAdapter).putItems(listDto)
            }
            checkEmptyMessage()
            binding.swipeRefresh.isRefreshing = false
            isLoading = false
        }
        // On an error, the loading state is released the same way so that later refreshes and
        // scrolling still work.
        viewModel.internalErrorResponseLiveData.observe(viewLifecycleOwner) {
            checkEmptyMessage()
            binding.swipeRefresh.isRefreshing = false
            isLoading = false
        }
        // Initial load, made only after the adapter and observers are in place.
        requestWishList(true)
    }

    override fun refresh() {
        requestWishList(true)
    }

    private val checkInOutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val data = result.data
        // Missing date extras become empty strings in filterModel before the header and list are
        // reloaded.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            val checkInDate = data.getStringExtra("changedCheckInDate") ?: ""
            val checkOutDate = data.getStringExtra("changedCheckOutDate") ?: ""
            filterModel.checkInDate = checkInDate
            filterModel.checkOutDate = checkOutDate
            setHeader()
            requestWishList(true)
        }
    }

    private val roomInfoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // A result without a roomInfo extra leaves the current occupancy and list unchanged.
            if (!data.hasExtra("roomInfo"))
                return@registerForActivityResult
            filterModel.roomInfo = IntentUtils.getExtra(data, "roomInfo", WausRequiredFilterModel.HotelRoom::class.java)
            setHeader()
            requestWishList(true)
        }
    }

    companion object {

        fun newInstance(): WishListWausFragment {
            return WishListWausFragment()
        }
    }
}
