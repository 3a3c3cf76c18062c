/*
 * Shows a searchable, filterable and sortable list of accommodations for a filter model that
 * arrives as JSON in the launching intent. The editable filter state is the filterModel field,
 * which is assigned from the view model's filterModelLiveData. Child screens for destination,
 * dates, rooms and optional filters write their results into filterModel and then fire view-model
 * events. The observers of those events either redraw the search header or refilter and redraw the
 * list from the WausAccommodationsManager singleton, which holds the filtered list, the per-type
 * counts and the existence flag. initViewEvent must run before any observer that casts the
 * RecyclerView adapter, because the adapter is only created there.
 */
package kr.co.belrato.waug.ota.waus

import analytics.getAnalyticsLogger
import analytics.logEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import animator.BottomButtonAnimator
import filter.FilterCellModel2
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import databinding.WausAccommodationsBinding
import filter.FilterBinder
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.dialogs.bottomSheet.SortBottomSheetDialogFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.WausRequiredFilterModel
import kr.co.belrato.waug.ota.CheckInOutActivity
import kr.co.belrato.waug.ota.waus.adapters.list.WausAccommodationsListAdapter
import kr.co.belrato.waug.ota.waus.managers.WausAccommodationsManager
import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationsViewModel
import progress.ProgressBarUtil
import scroll.GoodsScrollListener
import sort.bind
import sort.setResultCount
import sort.setSelectedOrder
import loading.LoadingHelper
import formatter.PriceFormatter

@AndroidEntryPoint(WausBaseActivity::class)
class WausAccommodationsActivity : Hilt_WausAccommodationsActivity() {
    companion object {
        /**
         * Serializes the whole filter model with Gson under the "filterModel" extra, and sets
         * FLAG_ACTIVITY_NEW_TASK so that a non-activity context can also start the screen.
         */
        fun start(context: Context, filterModel: WausFilterModel) {
            val intent = Intent(context, WausAccommodationsActivity::class.java)
            intent.putExtra("filterModel", Gson().toJson(filterModel))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: WausAccommodationsBinding
    private lateinit var layoutFloatingBtnAnimatorUtil: BottomButtonAnimator
    /**
     * Must be assigned by the filterModelLiveData observer before it is read. A click handler or
     * result launcher that runs before the first emission would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var filterModel: WausFilterModel
    private val viewModel: WausAccommodationsViewModel by viewModels()

    /**
     * Only the second callback does anything, and it gets the scroll delta as dy. The first flag
     * is true only when one scroll step is larger than the floating layout's height while that
     * layout is fully opaque. The second flag is true only when scrolling up while the layout is
     * fully transparent. For example, with a height of 120 and alpha 1, dy 200 gives (true, false)
     * and dy -30 gives (false, false).
     */
    private val onScrollListener = GoodsScrollListener({ }, {
        val dy = it
        val isVisibleButtons = dy > binding.layoutFloatingBtn.root.height && binding.layoutFloatingBtn.root.alpha == 1f
        val isInvisibleButtons = dy < 0 && binding.layoutFloatingBtn.root.alpha == 0f
        layoutFloatingBtnAnimatorUtil.updateButtons(isVisibleButtons, isInvisibleButtons)
    })

    /**
     * Receives results from both the search screen and the area picker. A "destination" extra wins
     * over an id/name pair if both are present. A missing id becomes 0L and a missing name becomes
     * "". updateFilterView still runs on an OK result that carries neither kind of extra.
     */
    private val destinationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            val data = it.data!!
            if (data.hasExtra("destination")) {
                val destination =
                    IntentUtils2.getExtra(data, "destination", AccommodationDestinationDTO::class.java)
                filterModel.setDestinationData(destination)
            } else if (data.hasExtra("accommodationId") && data.hasExtra("accommodationName")) {
                val id = data.getLongExtra("accommodationId", 0L)
                val name = data.getStringExtra("accommodationName") ?: ""
                filterModel.setAccommodationData(id, name)
            }
            viewModel.updateFilterView()
        }
    }

    private val checkInOutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val data = it.data ?: return@registerForActivityResult
            // Missing date extras become empty strings and are passed to setCheckInOutData
            // unchanged.
            val checkInDate = data.getStringExtra("changedCheckInDate") ?: ""
            val checkOutDate = data.getStringExtra("changedCheckOutDate") ?: ""
            filterModel.setCheckInOutData(checkInDate, checkOutDate)
            viewModel.updateFilterView()
        }
    }

    private val roomInfoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            val data = it.data!!
            // An OK result without "roomInfo" is ignored entirely, so the header is not refreshed.
            if (!data.hasExtra("roomInfo")) return@registerForActivityResult
            val roomInfoModel =
                IntentUtils2.getExtra(data, "roomInfo", WausRequiredFilterModel.HotelRoom::class.java)
            filterModel.setRoomInfoData(roomInfoModel)
            viewModel.updateFilterView()
        }
    }

    private val filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            val data = it.data!!
            if (!data.hasExtra("filterModelResult")) return@registerForActivityResult

            val filteredModel =
                IntentUtils2.getExtra(data, "filterModelResult", WausFilterModel::class.java)
            // Keeps the tab row in step with the returned model. No selected classifications
            // selects tab 0 ("all"). Otherwise, classification i selects tab i + 1, so when
            // several are checked the last checked one ends up selected.
            if (filteredModel.selectedClassifications.isEmpty()) {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
            } else {
                filteredModel.classifications.forEachIndexed { index, dto ->
                    if (dto.isChecked) {
                        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(index + 1))
                    }
                }
            }

            checkFilterButton(filteredModel)
            // The whole model reference is replaced. Every later reader of filterModel, including
            // click handlers and adapter callbacks, sees the returned object.
            filterModel = filteredModel
            // The header is redrawn first. Then the list is refiltered with the new model through
            // the changedSortAndFilterEvent observer.
            viewModel.updateFilterViewEvent.call()
            viewModel.changedSortAndFilterEvent.call()
        }
    }

    private fun checkFilterButton(filterModel: WausFilterModel) {
        // The badge shows only while getFilterCellList returns at least one optional filter cell.
        val optionalFilers = filterModel.getFilterCellList(this)
        binding.layoutFloatingBtn.filterBadge.visibility =
            if (optionalFilers.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Tab 0 shows the total accommodation count. Every other tab shows its classification name
     * with that classification's count from accommodationTypeCountMap. An id missing from the map
     * shows "(0)", and a tab with no matching classification keeps its old text.
     */
    private fun refreshTabView() {
        with(binding.tabLayout) {
            for (i in 0..<tabCount) {
                if (i == 0) {
                    getTabAt(i)?.apply {
                        text =
                            getString(StringResources.tab_all) + "(" + PriceFormatter.format(
                                WausAccommodationsManager.getInstance().totalAccommodationTypeCount
                            ) + ")"
                    }
                } else {
                    getTabAt(i)?.apply {
                        // Tab i shows classification i - 1, because tab 0 is "all" and the
                        // classification tabs were added in list order.
                        filterModel.classifications.getOrNull(i - 1)?.let { dto ->
                            WausAccommodationsManager.getInstance().accommodationTypeCountMap[dto.id]?.let { count ->
                                text = dto.name + "(" + PriceFormatter.format(count) + ")"
                            } ?: run {
                                text = dto.name + "(0)"
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when a filter model first arrives and again on each updateFilterViewEvent. It redraws
     * every header field from the current filterModel.
     */
    private fun setFilterView() {
        with(binding) {
            searchLayout.setOnClickListener {
                toggleSearchLayout()
            }
            txtFilterTitle.text = filterModel.name
            txtRecentInfo.text = filterModel.getRecentItemInfoText(this@WausAccommodationsActivity)
            txtSearchResult.text = filterModel.name
            txtCheckIn.text = filterModel.checkInDate
            txtCheckOut.text = filterModel.checkOutDate
            txtRoomInfo.text = filterModel.roomInfo.getRoomInfoText(this@WausAccommodationsActivity)
            // The background only signals validity. The search click handler checks isVerified()
            // again before acting.
            btnSearch.setBackgroundResource(
                if (filterModel.isVerified()) DrawableRes2.bg_btn_search_enabled else DrawableRes2.bg_btn_search_disabled
            )
        }

        binding.txtSearchResult.clicksDelay().subscribe {
            val code = filterModel.code
            val codeName = filterModel.serviceName
            // Only the "camping_glamping" code opens the free search screen. Every other code
            // opens the area picker, which also receives the filter model. Both deliver their
            // result to destinationLauncher.
            if (code == "camping_glamping") {
                WausSearchActivity.start(
                    this,
                    destinationLauncher,
                    code, codeName
                )
            } else {
                WausAreasActivity.start(
                    this,
                    destinationLauncher,
                    code, codeName, filterModel
                )
            }
        }
        // Check-in and check-out open the same picker with the same launcher, so one result sets
        // both dates.
        binding.layoutCheckIn.clicksDelay().subscribe {
            CheckInOutActivity.launchFromWaus(
                this,
                checkInOutLauncher,
                filterModel
            )
        }
        binding.layoutCheckOut.clicksDelay().subscribe {
            CheckInOutActivity.launchFromWaus(
                this,
                checkInOutLauncher,
                filterModel
            )
        }
        binding.txtRoomInfo.clicksDelay().subscribe {
            WausRoomInfoActivity.start(
                this,
                roomInfoLauncher,
                filterModel
            )
        }
        // Does nothing while the filter is not verified. For the AREA type, the price range is
        // cleared before the new request, so a stale range from the previous result set is not
        // applied, and the search panel collapses. Any other type goes straight to the detail
        // screen with the current filter.
        binding.btnSearch.clicksDelay().subscribe {
            if (filterModel.isVerified()) {
                if (filterModel.type == WausRequiredFilterModel.Type.AREA) {
                    filterModel.rangeMin = null
                    filterModel.rangeMax = null
                    checkFilterButton(filterModel)
                    toggleSearchLayout()
                    viewModel.requestAccommodations(filterModel)
                } else {
                    WausAccommodationDetailActivity.startActivity(this, filterModel)
                }
            }
        }
        binding.layoutFloatingBtn.btnFilter.clicksDelay().subscribe {
            WausFilterActivity.start(
                this,
                filterLauncher, filterModel
            )
            FBSendEvent.getInstance().sendWausEvent("waus_list_filter_click", filterModel.code)
        }
    }

    private fun setMapButton(isSearchedForOneMonth: Boolean) {
        // Map access is on only when the caller passes true. It is turned off while the list is
        // cleared and is restored from isExistAccommodation after loading or refiltering.
        binding.layoutFloatingBtn.btnMap.isEnabled = isSearchedForOneMonth
    }

    private fun toggleSearchLayout() {
        // Collapsing clones the current constraints and applies them inside a delayed
        // AutoTransition, so the swap is animated. Expanding sets the visibilities directly, with
        // no animation.
        if (binding.searchLayout.visibility == View.VISIBLE) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.rootLayout)
            constraintSet.setVisibility(binding.searchLayout.id, View.GONE)
            constraintSet.setVisibility(binding.collapsedLayout.id, View.VISIBLE)
            TransitionManager.beginDelayedTransition(
                binding.rootLayout, AutoTransition()
            )
            constraintSet.applyTo(binding.rootLayout)
        } else {
            binding.searchLayout.visibility = View.VISIBLE
            binding.collapsedLayout.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WausAccommodationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        layoutFloatingBtnAnimatorUtil = BottomButtonAnimator(binding.layoutFloatingBtn.root)

        // A deep-link payload is handed to initAreas. The view model is expected to answer through
        // the other observers.
        viewModel.deepLinkLiveData.observe(this) {
            viewModel.initAreas(it)
        }
        // Every emission replaces filterModel, redraws the header and then fires initViewEvent.
        // The view setup below therefore always reads the freshly assigned model.
        viewModel.filterModelLiveData.observe(this) {
            filterModel = it
            setFilterView()
            viewModel.initViewEvent.call()
        }


        viewModel.initViewEvent.observe(this) {
            binding.searchToggle.setOnClickListener { toggleSearchLayout() }

            // Tab 0 is "all", and tab i stands for classifications[i - 1]. refreshTabView, the tab
            // listener and the filter result handler all rely on this order.
            with(binding.tabLayout) {
                addTab(newTab().setText(StringResources.tab_all))

                for (dto in filterModel.classifications) {
                    addTab(newTab().setText(dto.name))
                }

                this.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // Position 0 maps to classification type -1 (all). Any other position
                        // looks up its classification by position - 1 and triggers refiltering.
                        val position = binding.tabLayout.selectedTabPosition
                        if (position == 0) {
                            filterModel.setClassificationType(-1)
                        } else {
                            val dto = filterModel.classifications[position - 1]
                            filterModel.setClassificationType(dto.id)
                        }
                        viewModel.changedSortAndFilter()
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) { }

                    override fun onTabReselected(tab: TabLayout.Tab?) { }
                })
            }

            // The tab row is hidden only for the "hotel" code. The tabs are still created and
            // listened to.
            binding.tabLayout.visibility = if (filterModel.code == "hotel") View.GONE else View.VISIBLE

            // Reset and remove-item only change the model. Refiltering is triggered by
            // onBackgroundClick, which calls changedSortAndFilter.
            FilterBinder.bind(
                binding = binding.layoutFilter,
                onResetClick = { filterModel.resetOptionalFilter() },
                onRemoveItem = { filterModel.resetItem(it as FilterCellModel2) },
                onBackgroundClick = { viewModel.changedSortAndFilter() }
            )

            // Sort index: 0 = popular, 1 = low price, 2 = high price
            var selectedIndex = when (filterModel.order) {
                // selectedIndex is a var captured by the sort listener. It is updated on each
                // pick, so the bottom sheet reopens on the current choice.
                WausFilterModel.OrderType.LOW -> 1
                WausFilterModel.OrderType.HIGH -> 2
                WausFilterModel.OrderType.POPULAR -> 0
            }

            binding.layoutSort.bind(
                orderItemsArrayRes = AppArrayRes.sort_order_items,
                initialSelectedIndex = selectedIndex,
                initialCardType = filterModel.cardType,
                orderClickListener = {
                    SortBottomSheetDialogFragment.show(
                        this,
                        AppArrayRes.sort_order_items,
                        selectedIndex
                    ) { newSelectedIndex ->
                        selectedIndex = newSelectedIndex
                        // The sort bar is updated before the model. The index maps back to an
                        // order type (2 to HIGH, 1 to LOW, any other index to POPULAR), which is
                        // the inverse of the mapping above.
                        binding.layoutSort.setSelectedOrder(AppArrayRes.sort_order_items, selectedIndex)
                        filterModel.order = when (newSelectedIndex) {
                            2 -> WausFilterModel.OrderType.HIGH
                            1 -> WausFilterModel.OrderType.LOW
                            else -> WausFilterModel.OrderType.POPULAR
                        }
                        viewModel.changedSortAndFilter()
                    }
                },
                cardTypeChangeListener = {
                    filterModel.cardType = it
                    (binding.recyclerView.adapter as WausAccommodationsListAdapter).refreshAccommodations(filterModel)
                }
            )

            // The adapter is created only here. Every observer below that casts
            // recyclerView.adapter throws if its event fires before initViewEvent has run.
            binding.recyclerView.adapter = WausAccommodationsListAdapter(
                binding.recyclerView,
                filterModel.code,
                onCouponDownload = { code ->
                    CouponDownloadActivity.start(this, code)
                },
                onClickBanner = { bannerName, _ ->
                    getAnalyticsLogger().logEvent("banner_{code}_list".replace("{code}", filterModel.code), bannerName)
                    FBSendEvent.getInstance().sendWausEvent("waus_list_banner_click", filterModel.code)
                },
                onRequestSignIn = {
                    startSignIn()
                },
                onClickAccommodationWishList = { id, isWish ->
                    viewModel.requestWishListByAccommodation(id, isWish)
                },
                onClickAccommodation = {
                    WausAccommodationDetailActivity.startActivity(this, filterModel, it)
                    FBSendEvent.getInstance().sendWausEvent("waus_list_accommodation_click", filterModel.code)
                },
                onChangeVisibleSortLayout = {
                    binding.layoutSort.root.visibility = if (it) View.VISIBLE else View.GONE
                }
            )

            // Opens the map with the current filter model. The button is only enabled by
            // setMapButton(true) when accommodations exist.
            binding.layoutFloatingBtn.btnMap.clicksDelay().subscribe {
                WausAccommodationsMapActivity.start(
                    this,
                    filterModel
                )
                FBSendEvent.getInstance().sendWausEvent("waus_list_map_click", filterModel.code)
            }

            // Asks the view model for the first hotel list. Progress and list updates come back
            // through the events observed below.
            viewModel.initHotelList(filterModel)
        }

        viewModel.bannerListLiveData.observe(this) {
            (binding.recyclerView.adapter as WausAccommodationsListAdapter).putBannerItem(it)
        }
        viewModel.finishEvent.observe(this) { finish() }
        // Shows both the loading overlay and the progress bar. hideProgressEvent removes only the
        // overlay; the bar is hidden in the onCompletedRequestHotelsEvent observer.
        viewModel.showProgressEvent.observe(this) {
            LoadingHelper.show(this)
            ProgressBarUtil.setVisible(binding.progressBar, true)
        }
        viewModel.hideProgressEvent.observe(this) { LoadingHelper.hide() }

        viewModel.clearHotelListEvent.observe(this) {
            setMapButton(false)
            (binding.recyclerView.adapter as WausAccommodationsListAdapter).clearAdapter()
        }
        // Redraws the badge, tabs, filter cells, result count and list from the manager's current
        // filteredAndSortedList without refiltering. It passes false as the adapter's second
        // argument. Afterwards it stores the manager's max price in the model for later filtering.
        viewModel.updateHotelListEvent.observe(this) {
            checkFilterButton(filterModel)
            refreshTabView()
            FilterBinder.setFilterCells(binding.layoutFilter, filterModel.getFilterCellList(this).toArrayList())
            binding.layoutSort.setResultCount(WausAccommodationsManager.getInstance().filteredAndSortedList.size)
            (binding.recyclerView.adapter as WausAccommodationsListAdapter).refreshAccommodations(filterModel, false)
            filterModel.setMaxHotelPrice(WausAccommodationsManager.getInstance().getMaxPrice(this))
        }
        viewModel.updateFilterViewEvent.observe(this) { setFilterView() }
        // After loading finishes, the map button follows whether any accommodation exists, and an
        // empty list gets an empty-state item.
        viewModel.onCompletedRequestHotelsEvent.observe(this) {
            setMapButton(WausAccommodationsManager.getInstance().isExistAccommodation)
            if (!WausAccommodationsManager.getInstance().isExistAccommodation) {
                (binding.recyclerView.adapter as WausAccommodationsListAdapter).showEmptyItem()
            }
            ProgressBarUtil.setVisible(binding.progressBar, false)
        }
        viewModel.changedSortAndFilterEvent.observe(this) {
            checkFilterButton(filterModel)
            // The manager recomputes filteredAndSortedList from the current model first. The tab
            // counts, filter cells, result count and adapter that follow all read that recomputed
            // list. The scroll to position 0 keeps the new results starting at the top.
            WausAccommodationsManager.getInstance().fetchFilteredAccommodations(filterModel)
            refreshTabView()
            FilterBinder.setFilterCells(binding.layoutFilter, filterModel.getFilterCellList(this).toArrayList())
            binding.layoutSort.setResultCount(WausAccommodationsManager.getInstance().filteredAndSortedList.size)
            (binding.recyclerView.adapter as WausAccommodationsListAdapter).refreshAccommodations(filterModel)
            setMapButton(WausAccommodationsManager.getInstance().isExistAccommodation)
            binding.recyclerView.scrollToPosition(0)
        }

        // Runs last in onCreate, after every observer above is registered.
        viewModel.initFilterData(intent)
    }
    override fun onPause() {
        // The listener is detached while paused and reattached in onResume, so it is registered
        // exactly once while the screen is in the foreground.
        binding.recyclerView.removeOnScrollListener(onScrollListener)
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any sign-in result other than RESULT_CANCELED reloads the list with the current filter,
        // so per-user data is fetched again.
        if (result.resultCode != RESULT_CANCELED) {
            viewModel.requestAccommodations(filterModel)
        }
    }


}
