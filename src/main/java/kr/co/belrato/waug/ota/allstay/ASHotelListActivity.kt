/*
 * Shows the hotel results for a search whose state lives in the shared filter model of
 * ASFilterManager.instance, and lets the user change place, dates, rooms, hotel-type tab, sort
 * order and detail filters. Each child screen opens through an activity-result launcher. Its
 * callback writes the result into that shared model and then calls the view model. The view
 * model's LiveData events drive the views: progress, clearing, list refreshes, completion of a
 * hotel request, and local re-filtering through ASHotelListManager.instance. Every observer is
 * registered in onCreate before viewModel.refresh() starts the first load.
 */
package kr.co.belrato.waug.ota.allstay

import analytics.analyticsLogger
import analytics.logEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import animator.BottomButtonAnimator
import filter.ASFilterManager
import sort.SortViewBinder
import databinding.ASHotelListBinding
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.dialogs.bottomSheet.SortBottomSheetDialogFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.getSerializableExtra
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.ota.CheckInOutActivity
import kr.co.belrato.waug.ota.allstay.adapters.hotellist.ASHotelListAdapter
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListManager
import kr.co.belrato.waug.viewModels.ota.allstay.ASHotelListViewModel
import allstay.HotelSortOrder
import search.SearchType
import loading.LoadingHelper
import formatter.PriceFormatter
import progress.ProgressBarUtil
import scroll.GoodsScrollListener
import filter.FilterBinder

/**
 * The superclass chain leads to BaseActivity, which supplies initTimer, startTimer, stopTimer and
 * onRefreshByTimer as used below.
 */
@AndroidEntryPoint(BaseActivity::class)
class ASHotelListActivity : Hilt_ASHotelListActivity() {

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so this can be started from a non-activity Context. No
         * result is returned to the caller.
         */
        fun start(context: Context) {
            val intent = Intent(context, ASHotelListActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            context.startActivity(intent)
        }

        /**
         * Launches through the caller's launcher so the caller gets this screen's result. No flags
         * are set, and the other two overloads below forward here.
         */
        fun startWithLauncher(context: Context, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, ASHotelListActivity::class.java)
            launcher.launch(intent)
        }

        /** Same as [startWithLauncher]: the list is opened for a result. */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>) = startWithLauncher(context, launcher)

        /** Same as [startWithLauncher], as the AllStay main screen calls it. */
        fun startActivity(context: Context, launcher: ActivityResultLauncher<Intent>) = startWithLauncher(context, launcher)
    }

    /**
     * Assigned in onCreate right after inflation. Every listener and observer reads it, so nothing
     * may touch it earlier.
     */
    private lateinit var binding: ASHotelListBinding
    private val viewModel: ASHotelListViewModel by viewModels()

    /**
     * Created in onCreate from the floating button root. The scroll listener that uses it is only
     * attached in onResume, so it always exists by then.
     */
    private lateinit var layoutFloatingBtnAnimatorUtil : BottomButtonAnimator

    /**
     * Only the second callback does anything, with the value it receives as dy. It hides the
     * floating button when dy exceeds the button's height and the button is fully opaque. Example:
     * height 150, dy 200 and alpha 1 gives isDown. It shows the button on any negative dy while
     * alpha is 0. At any alpha in between, both flags are false.
     */
    private val onScrollListener = GoodsScrollListener({}, { dy ->
        val isDown = dy > binding.layoutFloatingBtn.root.height && binding.layoutFloatingBtn.root.alpha == 1f
        val isUp = dy < 0 && binding.layoutFloatingBtn.root.alpha == 0f
        layoutFloatingBtnAnimatorUtil.updateVisibility(isDown, isUp)
    })

    //지역명, 호텔명 검색
    private val suggestLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Ignores cancelled results and results without data, so the current search target stays
        // as it was.
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            // Falls back to SearchType.HOTEL when no type extra is present. A missing code or name
            // becomes an empty string and is still stored.
            val searchType = it.data!!.getSerializableExtra( "type", SearchType::class.java, SearchType.HOTEL)
            val code = it.data!!.getStringExtra("code") ?: ""
            val name = it.data!!.getStringExtra("name") ?: ""
            // Only stores the new target and refreshes the filter views. The hotels are not
            // requested again until the search button is pressed.
            ASFilterManager.instance.setSearchTarget(searchType, code, name)
            viewModel.updateFilterView()
        }
    }

    //체크인, 체크아웃 날짜 변경
    private val checkInOutLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            val resultData = it.data!!
            // A missing date extra becomes an empty string, and both values are written together
            // through setDates.
            val checkInDate = resultData.getStringExtra("changedCheckInDate") ?: ""
            val checkOutDate = resultData.getStringExtra("changedCheckOutDate") ?: ""
            ASFilterManager.instance.setDates(checkInDate, checkOutDate)
            viewModel.updateFilterView()
        }
    }

    //객실 정보 변경
    private val roomInfoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            // Reads the room info as a typed extra and replaces the room info in the shared filter
            // model.
            val hotelRoomInfo = IntentUtils2.getTypedExtra(it.data!!, "hotelRoomInfo",
                ASRequiredFilterModel.HotelRoomInfo::class.java)
            ASFilterManager.instance.setRoomInfo(hotelRoomInfo)
            viewModel.updateFilterView()
        }
    }

    //상세 필터 결과
    private val filterLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            // A RESULT_OK without the filterModelResult extra changes nothing.
            if (!it.data!!.hasExtra("filterModelResult")) { return@registerForActivityResult }
            val filterModel: ASFilterModel = IntentUtils2.getTypedExtra(it.data!!, "filterModelResult",
                ASFilterModel::class.java)
            // When no hotel type is selected, the All tab (index 0) is chosen. Selecting a
            // different tab fires onTabSelected from onCreate, which writes the hotel type and
            // calls changedSortAndFilter before applyFilterModel runs.
            if(filterModel.selectedHotelTypeIds.isEmpty()) {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
            } else {
                // Tab positions are hotelTypes indexes shifted by one because tab 0 is All. If
                // several types are checked, the last checked one ends up selected.
                filterModel.hotelTypes.forEachIndexed { index, dto ->
                    if (dto.isChecked) {
                        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(index + 1))
                    }
                }
            }
            // Updates the badge from the returned model before the view model applies it.
            checkFilterButton(filterModel)
            viewModel.applyFilterModel(filterModel)
        }
    }

    /**
     * The badge is visible only when the model yields at least one filter cell.
     */
    private fun checkFilterButton(filterModel: ASFilterModel) {
        val filterList = filterModel.getFilterCellList(this)
        binding.layoutFloatingBtn.viewFilterBadge.isVisible = filterList.isNotEmpty()
    }

    /**
     * Tab 0 gets the formatted total count. Each other tab is matched by whether its current text
     * contains a hotel type's name, so a label such as "Hotel(12)" still matches "Hotel" after the
     * first refresh.
     */
    private fun refreshTabView() {
        for (index in 0 until binding.tabLayout.tabCount) {
            if (index == 0) {
                binding.tabLayout.getTabAt(index)?.text = getString(R.string.tab_all) + "(" + PriceFormatter.format(ASHotelListManager.instance.totalHotelTypeCount) + ")"
            } else {
                val tab = binding.tabLayout.getTabAt(index)
                tab?.let {
                    ASFilterManager.instance.filterModel.hotelTypes.forEach { dto ->
                        if (tab.text?.contains(dto.name) == true) {
                            // A type with no entry in hotelTypeCountMap is labelled with (0)
                            // rather than left without a count.
                            val count = ASHotelListManager.instance.hotelTypeCountMap[dto.id]
                            if (count != null) {
                                tab.text = dto.name + "(" + PriceFormatter.format(count) + ")"
                            } else {
                                tab.text = dto.name + "(0)"
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebinds every search field and click handler from the current shared filter model. It runs
     * each time updateFilterViewEvent fires.
     */
    private fun setFilterView() {
        val filterModel = ASFilterManager.instance.filterModel

        binding.layoutSearchExpanded.setOnClickListener {
            toggleSearchLayout()
        }
        binding.txtSearchTitle.text = filterModel.name
        binding.txtSearchInfo.text = filterModel.getRecentItemInfoText(this)
        binding.txtSearchResult.text = filterModel.name
        binding.txtCheckIn.text = filterModel.checkInDate
        binding.txtCheckOut.text = filterModel.checkOutDate
        binding.txtRoomInfo.text = filterModel.hotelRoomInfo.getRoomInfoText(this)
        // The background reflects isVerified() only when this runs. The click handler below checks
        // it again at click time.
        binding.btnSearch.setBackgroundResource(if(filterModel.isVerified()) R.drawable.bg_search_button_enabled else R.drawable.bg_search_button_disabled)

        binding.txtSearchResult.clicksDelay().subscribe {
            ASSuggestActivity.launch(this@ASHotelListActivity, suggestLauncher)
        }

        binding.layoutCheckIn.clicksDelay().subscribe {
            CheckInOutActivity.launchFromAllStay(this@ASHotelListActivity, checkInOutLauncher, ASFilterManager.instance.filterModel)
        }

        binding.layoutCheckOut.clicksDelay().subscribe {
            CheckInOutActivity.launchFromAllStay(this@ASHotelListActivity, checkInOutLauncher, ASFilterManager.instance.filterModel)
        }

        binding.txtRoomInfo.clicksDelay().subscribe {
            ASRoomInfoActivity.start(this@ASHotelListActivity, roomInfoLauncher, ASFilterManager.instance.filterModel)
        }

        // An unverified model makes the click do nothing.
        binding.btnSearch.clicksDelay().subscribe {
            if(!filterModel.isVerified()) return@subscribe

            // Navigation waits for the search to be saved as recent. The next step runs in that
            // callback.
            DataCacheManager.instance.addRecentAllStaySearch(this@ASHotelListActivity, filterModel) {
                // A hotel-name search opens that hotel's detail screen directly. Any other search
                // stays here, clears the price range, updates the badge, collapses the search
                // panel and requests hotels again.
                if(filterModel.searchType == SearchType.HOTEL) {
                    ASHotelDetailActivity.startActivity(this@ASHotelListActivity, filterModel.code, filterModel, false)
                } else {
                    filterModel.rangeMin = null
                    filterModel.rangeMax = null
                    checkFilterButton(filterModel)
                    toggleSearchLayout()
                    viewModel.requestHotels2()
                }
            }
        }

        binding.layoutFloatingBtn.btnFilter.clicksDelay().subscribe {
            // Opens the detail filter screen with the current model. Its result comes back through
            // filterLauncher.
            ASFilterActivity.launch(this@ASHotelListActivity, filterLauncher, filterModel)
            FBSendEvent.instance.sendEvent("allstay_list_filter_click")
        }
    }

    /**
     * The map button is enabled from completion and re-filter events only when hotels exist, and
     * disabled when the list is cleared.
     */
    private fun setMapButton(isEnabled: Boolean) {
        binding.layoutFloatingBtn.btnMap.isEnabled = isEnabled
    }

    /**
     * Collapsing is animated. beginDelayedTransition must come before applyTo, or the
     * ConstraintSet change would jump without animation. Expanding sets visibilities directly,
     * with no transition.
     */
    private fun toggleSearchLayout() {
        if(binding.layoutSearchExpanded.visibility == View.VISIBLE) {
            val set = ConstraintSet()
            set.clone(binding.layoutSearchContainer)
            set.setVisibility(binding.layoutSearchExpanded.id, ConstraintSet.GONE)
            set.setVisibility(binding.layoutSearchCollapsed.id, ConstraintSet.VISIBLE)
            TransitionManager.beginDelayedTransition(binding.layoutSearchContainer, AutoTransition())
            set.applyTo(binding.layoutSearchContainer)
        } else {
            binding.layoutSearchExpanded.visibility = View.VISIBLE
            binding.layoutSearchCollapsed.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ASHotelListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar becomes the action bar so the up button configured next appears.
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Must follow inflation because it wraps the floating button root from the binding.
        layoutFloatingBtnAnimatorUtil = BottomButtonAnimator(binding.layoutFloatingBtn.root)

        // Hands the root view to the inherited timer. stopTimer and startTimer are called from the
        // clear and completion observers.
        initTimer(binding.root)

        //탭 추가
        binding.tabLayout.apply {
            // Tab order is All first, then hotelTypes in list order. The tab listener (position -
            // 1) and filterLauncher (index + 1) both depend on this mapping.
            addTab(newTab().setText(R.string.tab_all))
        }

        // Tabs are built once from the hotel types present at creation. Later changes to
        // hotelTypes add no tabs.
        ASFilterManager.instance.filterModel.hotelTypes.forEach { dto ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(dto.name))
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The All tab writes -1 as the hotel type. Every other position reads hotelTypes
                // at position - 1.
                if (binding.tabLayout.selectedTabPosition == 0) {
                    ASFilterManager.instance.filterModel.setHotelType(-1)
                } else {
                    val filterModel = ASFilterManager.instance.filterModel
                    val dto = filterModel.hotelTypes[binding.tabLayout.selectedTabPosition - 1]
                    filterModel.setHotelType(dto.id)
                }
                // A tab change re-sorts and re-filters through changedSortAndFilter instead of
                // calling requestHotels2.
                viewModel.changedSortAndFilter()
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })

        binding.btnSearchToggle.setOnClickListener {
            toggleSearchLayout()
        }

        // The reset chip and removable filter cells decide between a new request and a local
        // re-filter.
        FilterBinder.bind(
            binding = binding.layoutFilter,
            onResetClick = {
                val filterModel = ASFilterManager.instance.filterModel
                if (filterModel.isCheckedFilter()) {
                    // isCheckedFilter is evaluated before the reset. If any filter was checked,
                    // hotels are requested again; otherwise the list is only re-filtered.
                    filterModel.resetOptionalFilter()
                    viewModel.requestHotels2()
                } else {
                    filterModel.resetOptionalFilter()
                    viewModel.changedSortAndFilter()
                }
            },
            onRemoveItem = { cell ->
                val filterModel = ASFilterManager.instance.filterModel
                val rm = filterModel.resetItem(cell as ASFilterModel.ASFilterCellModel)
                if (rm) {
                    viewModel.requestHotels2()
                } else {
                    viewModel.changedSortAndFilter()
                }
            },
            onBackgroundClick = {
                checkFilterButton(ASFilterManager.instance.filterModel)
            }
        )

        // Maps the stored order to a position in R.array.sort_types. This when has no else, so
        // every HotelSortOrder value needs a branch here, and the reverse mapping below must use
        // the same positions.
        var sortIndex = when(ASFilterManager.instance.filterModel.order) {
            HotelSortOrder.SCORE -> 0
            HotelSortOrder.RATE -> 1
            HotelSortOrder.STAR -> 2
            HotelSortOrder.LOW -> 3
            HotelSortOrder.HIGH -> 4
        }

        SortViewBinder.setup(
            binding = binding.layoutSort,
            array = R.array.sort_types,
            initSortIndex = sortIndex,
            initCardType = ASFilterManager.instance.filterModel.cardType,
            onSortClick = {
                SortBottomSheetDialogFragment.show(this@ASHotelListActivity, R.array.sort_types, sortIndex) {
                    // Updating the captured sortIndex makes the bottom sheet open on the latest
                    // choice next time. Any index outside 0..4 maps back to SCORE.
                    sortIndex = it
                    SortViewBinder.setSortIndex(binding.layoutSort, R.array.sort_types, it)
                    ASFilterManager.instance.filterModel.order = when (it) {
                        0 -> HotelSortOrder.SCORE
                        1 -> HotelSortOrder.RATE
                        2 -> HotelSortOrder.STAR
                        3 -> HotelSortOrder.LOW
                        4 -> HotelSortOrder.HIGH
                        else -> HotelSortOrder.SCORE
                    }
                    viewModel.changedSortAndFilter()
                }

            },
            onZoomChanged = { cardType ->
                ASFilterManager.instance.filterModel.cardType = cardType
                val adapter = binding.recyclerView.adapter as ASHotelListAdapter
                adapter.refreshHotelList(ASFilterManager.instance.filterModel.cardType)
            }
        )

        // All observers and onZoomChanged cast recyclerView.adapter to ASHotelListAdapter, so the
        // adapter set here must remain that type.
        binding.recyclerView.adapter = ASHotelListAdapter(
            recyclerView = binding.recyclerView,
            onCouponDownload = {
                CouponDownloadActivity.start(this@ASHotelListActivity, it)
            },
            onClickBanner = { name, _ ->
                analyticsLogger().logEvent("banner_allstay_hotel_list", name)
            },
            onClickHotel = { item ->
                ASHotelDetailActivity.startActivity(
                    this@ASHotelListActivity,
                    item.code,
                    ASFilterManager.instance.filterModel,
                    false,
                    item
                )
            }
        )

        // Each emitted banner list is handed to the adapter as it arrives.
        viewModel.bannerListLiveData.observe(this@ASHotelListActivity) {
            val adapter = binding.recyclerView.adapter as ASHotelListAdapter
            adapter.putBannerItem(it)
        }

        // A null suggestInfo is ignored. The filter model's name is preferred, and the
        // suggestion's name is used only when that name is empty. The map button is bound to the
        // latest suggestion.
        viewModel.suggestInfoLiveData.observe(this@ASHotelListActivity) {
            it?.let { suggestInfo ->
                val hotelName = ASFilterManager.instance.filterModel.name.ifEmpty { suggestInfo.name }
                binding.txtSearchTitle.text = hotelName
                binding.txtSearchResult.text = hotelName
                binding.layoutFloatingBtn.btnMap.clicksDelay().subscribe {
                    ASHotelListMapActivity.startActivity(this@ASHotelListActivity, suggestInfo)
                    FBSendEvent.instance.sendEvent("allstay_list_map_click")
                }
            }
        }

        //프로그레스 바 표시
        viewModel.showProgressEvent.observe(this@ASHotelListActivity) {
            // Shows both the loading overlay and the progress bar. The hide event removes only the
            // overlay; the bar is hidden when a hotel request completes.
            LoadingHelper.show(this@ASHotelListActivity)
            ProgressBarUtil.setVisible(binding.progressBar, true)
        }

        //프로그레스 바 감춤
        viewModel.hideProgressEvent.observe(this@ASHotelListActivity) {
            LoadingHelper.hide()
        }

        //리스트 초기화
        viewModel.clearHotelListEvent.observe(this@ASHotelListActivity) {
            // Clearing disables the map button, empties the adapter and stops the refresh timer.
            // The completion observer restarts the timer.
            setMapButton(false)
            val adapter = binding.recyclerView.adapter as ASHotelListAdapter
            adapter.clearAdapter()
            stopTimer()
        }

        //리스트 및 탭 갱신
        viewModel.updateHotelListEvent.observe(this@ASHotelListActivity) {
            //상단 탭 재정의
            refreshTabView()

            //정렬 및 필터 뷰 재정의
            FilterBinder.setFilterCells(binding.layoutFilter, ASFilterManager.instance.filterModel.getFilterCellList(this@ASHotelListActivity).toArrayList())
            // The result count is the size of the manager's filtered and sorted list, not the
            // total hotel count.
            SortViewBinder.setResultCount(binding.layoutSort, ASHotelListManager.instance.getFilteredAndSortedList().size)

            //검색 결과 리스트 갱신
            val adapter = binding.recyclerView.adapter as ASHotelListAdapter
            // Redraws the list with the stored card type after tabs, filter cells and count are
            // refreshed.
            adapter.refreshHotelList(ASFilterManager.instance.filterModel.cardType, false)

            //최대 객실 가격 설정
            ASFilterManager.instance.filterModel.maxHotelPrice = ASHotelListManager.instance.getMaxPrice(this@ASHotelListActivity)
        }

        // Rebuilds the search panel texts and handlers after a launcher result or any other update
        // from the view model.
        viewModel.updateFilterViewEvent.observe(this@ASHotelListActivity) {
            //체크인, 체크아웃 날짜, 지역 및 호텔명 다시 지정
            setFilterView()
        }

        // After a request, the map button follows whether hotels exist. An empty result shows the
        // adapter's empty item, and then the timer restarts and the progress bar hides.
        viewModel.onCompletedRequestHotelsEvent.observe(this@ASHotelListActivity) {
            setMapButton(ASHotelListManager.instance.isExistHotel())

            if(ASHotelListManager.instance.isExistHotel().not()) {
                val adapter = binding.recyclerView.adapter as ASHotelListAdapter
                adapter.showEmptyItem()
            }
            //타이머 재게
            startTimer()
            ProgressBarUtil.setVisible(binding.progressBar, false)
        }

        // Handles local sort and filter changes without a new request. fetchFilteredHotelList must
        // run first because the tabs, result count and adapter all read the manager's recomputed
        // list.
        viewModel.changedSortAndFilterEvent.observe(this@ASHotelListActivity) {
            val filterModel = ASFilterManager.instance.filterModel
            //상세 필터 제목 뷰 설정
            checkFilterButton(filterModel)
            //필터 및 정렬 재설정
            ASHotelListManager.instance.fetchFilteredHotelList(filterModel)
            //상단 탭 재정의
            refreshTabView()
            //정렬 및 필터 뷰 재정의
            FilterBinder.setFilterCells(binding.layoutFilter, filterModel.getFilterCellList(this@ASHotelListActivity).toArrayList())
            SortViewBinder.setResultCount(binding.layoutSort, ASHotelListManager.instance.getFilteredAndSortedList().size)
            //리스트 갱신
            val adapter = binding.recyclerView.adapter as ASHotelListAdapter
            adapter.refreshHotelList(filterModel.cardType)

            setMapButton(ASHotelListManager.instance.isExistHotel())
            // Jumps back to the top so the re-sorted list is seen from its first item.
            binding.recyclerView.scrollToPosition(0)
        }

        // Starts loading only after every observer above is registered.
        viewModel.refresh()
    }

    override fun onPause() {
        // Detaching here and reattaching in onResume keeps exactly one scroll listener attached
        // while the screen is visible.
        binding.recyclerView.removeOnScrollListener(onScrollListener)
        super.onPause()
    }

    /**
     * Each timer tick re-requests the hotels for the current filter model.
     */
    override fun onRefreshByTimer() {
        super.onRefreshByTimer()
        //갱신
        viewModel.requestHotels2()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the removal in onPause. The listener relies on layoutFloatingBtnAnimatorUtil,
        // which onCreate has already set.
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }
}
