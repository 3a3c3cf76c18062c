/*
 * Shows rental car search results for an area and a pickup and return period, and lets the user
 * edit those conditions and search again. changedRequiredData holds the conditions being edited,
 * while currentRequiredData is a copy taken in requestStartEvent, and the detail, map, price
 * comparison and agency screens get that copy. Work runs through view model events: requiredData
 * starts the first request, and carsLoadedEvent hides the progress and fires resultsEvent, which
 * reads RentalCarSearchResultListManager into the header and adapter. The area and calendar
 * screens update changedRequiredData and redraw the search box through filterEvent, while the car
 * model and filter screens only fire resultsEvent again.
 */
package kr.co.belrato.waug.ota.rentalCar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import animator.BottomButtonAnimator
import sort.SortViewBinder
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import dagger.hilt.android.AndroidEntryPoint
import databinding.RentalCarCarsBinding
import java.time.LocalDateTime
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.dialogs.bottomSheet.SortBottomSheetDialogFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.clone
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.ota.rentalcar.RentalCarAgencyMapActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarAreasActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarCalendarActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarCarDetailActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarComparePricesActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarObneVanActivity
import kr.co.belrato.waug.ota.rentalCar.adapters.cars.RentalCarCarListAdapter
import kr.co.belrato.waug.ota.rentalCar.managers.RentalCarSearchResultListManager
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.viewModels.ota.rentalCar.RentalCarCarsViewModel
import scroll.GoodsScrollListener
import mappers.RentalCarHeaderMapper
import progress.ProgressBarUtil
import sorting.RentalCarSortType

@AndroidEntryPoint(RentalCarBaseActivity::class)
class RentalCarCarsActivity : Hilt_RentalCarCarsActivity() {

    private val viewModel: RentalCarCarsViewModel by viewModels()
    private lateinit var binding: RentalCarCarsBinding
    /**
     * Set by the requiredData observer, so the events that read it (filterEvent, the search
     * button, sorting) must not run before the first value arrives, or the lateinit access throws.
     */
    lateinit var changedRequiredData: RequiredRentalCarDataModel
    /**
     * Only assigned in requestStartEvent as a clone, so later edits to changedRequiredData do not
     * change the conditions shown by screens opened from the list or reused by the timer refresh.
     */
    private lateinit var currentRequiredData: RequiredRentalCarDataModel
    private lateinit var layoutFloatingBtnAnimatorUtil: BottomButtonAnimator
    /**
     * LOW matches index 0, the index the sort header starts with.
     */
    var sortType = RentalCarSortType.LOW

    /**
     * Set true by showProgressEvent and false by hideProgressEvent; while true, the search button
     * and the search box toggle do nothing.
     */
    private var isLoading = false

    /**
     * The first callback is empty; the second gets the scroll delta and hands two flags to the
     * animator for the floating buttons.
     */
    private val onScrollListener =
        GoodsScrollListener(
            {},
            { dy ->
                val isFloatingBtnVisible =
                    dy > binding.layoutFloatingBtn.root.height && binding.layoutFloatingBtn.root.alpha == 1f
                // The first flag is true when a downward scroll is larger than the button bar's
                // height while it is fully opaque (height 120, dy 150, alpha 1 gives true); this
                // one is true for any upward scroll while the bar is fully transparent.
                val isFloatingBtnGone = dy < 0 && binding.layoutFloatingBtn.root.alpha == 0f
                layoutFloatingBtnAnimatorUtil.animate(
                    isFloatingBtnVisible,
                    isFloatingBtnGone
                )
            }
        )

    /**
     * A result without a data intent changes nothing.
     */
    private val areaLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data ?: return@registerForActivityResult
            if (data.hasExtra("selectedArea")) {
                // A missing string falls back to an empty JSON object, which Gson turns into an
                // area with default fields.
                val jsonData = data.getStringExtra("selectedArea") ?: "{}"
                val item = Gson().fromJson(
                    jsonData,
                    RentalCarAreaDTO::class.java
                )
                // Only the search box text is redrawn here; no request is made until the search
                // button is pressed.
                changedRequiredData.area = item
                viewModel.filterEvent.call()
            }
        }

    private val calendarLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data ?: return@registerForActivityResult
            // Both dates must be present; a result that has only one of them is ignored.
            if (data.hasExtra("changedStartDate") && data.hasExtra("changedEndDate")) {
                val changedStartDate =
                    data.getStringExtra("changedStartDate")
                        ?: LocalDateTime.now().plusDays(1).withHour(10).withMinute(0).toString()
                val changedEndDate =
                    data.getStringExtra("changedEndDate")
                        ?: LocalDateTime.now().plusDays(2).withHour(10).withMinute(0).toString()
                changedRequiredData.startDate = changedStartDate
                changedRequiredData.endDate = changedEndDate
                viewModel.filterEvent.call()
            }
        }

    /**
     * Any result, including a cancel, re-reads the cached list so the car model badge and counts
     * reflect changes made on that screen.
     */
    private val carModelLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            viewModel.resultsEvent.call()
        }

    private val filterLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            viewModel.resultsEvent.call()
        }

    /**
     * True when the area id, start date or end date differs from the last requested conditions;
     * for the same area and dates it is false. The value is passed as the last argument of
     * requestRentalCarsByArea.
     */
    private fun isChangedRequiredData(requiredData: RequiredRentalCarDataModel): Boolean {
        return !(currentRequiredData.area.id == requiredData.area.id
                && currentRequiredData.startDate == requiredData.startDate
                && currentRequiredData.endDate == requiredData.endDate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RentalCarCarsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initTimer(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Must be created before the first scroll, since onScrollListener uses it and is attached
        // in onResume, which runs after onCreate.
        layoutFloatingBtnAnimatorUtil = BottomButtonAnimator(binding.layoutFloatingBtn.root)

        // Nothing happens while a request is loading or when the conditions are not verified,
        // which is the same state that gives the button its disabled background.
        binding.btnSearch.clicksDelay().subscribe {
            if (isLoading) return@subscribe
            if (changedRequiredData.isVerified) {
                (binding.recyclerView.adapter as RentalCarCarListAdapter).clearAdapter()
                // Called while isLoading is still false, so the expanded search box is toggled
                // before showProgressEvent hides it and sets isLoading.
                viewModel.emptyResultEvent.call()
                viewModel.showProgressEvent.call()
                viewModel.requestRentalCarsByArea(changedRequiredData, sortType, isChangedRequiredData(changedRequiredData))
                // The timer is stopped for the new search and started again in carsLoadedEvent
                // when cars have loaded.
                stopTimer()
            }
        }

        // Held outside the dialog callback so each reopening of the sort sheet shows the last
        // choice.
        var selectedSortIndex = 0
        SortViewBinder.bindSortHeader(
            binding.layoutHeader,
            items = AppArrayRes.rental_car_sort_types,
            selectedIndex = selectedSortIndex,
            onSortClick = {
                SortBottomSheetDialogFragment.show(
                    this,
                    AppArrayRes.rental_car_sort_types,
                    selectedSortIndex
                ) { selectedIndex ->
                    selectedSortIndex = selectedIndex
                    SortViewBinder.updateSortHeader(binding.layoutHeader, AppArrayRes.rental_car_sort_types, selectedSortIndex)
                    // Index 0 and any unknown index map to LOW, 1 to HIGH and 2 to POPULAR, in the
                    // order of rental_car_sort_types.
                    sortType = when (selectedIndex) {
                        1 -> RentalCarSortType.HIGH
                        2 -> RentalCarSortType.POPULAR
                        else -> RentalCarSortType.LOW
                    }

                    (binding.recyclerView.adapter as RentalCarCarListAdapter).clearAdapter()
                    viewModel.emptyResultEvent.call()
                    viewModel.showProgressEvent.call()
                    viewModel.requestRentalCarsByArea(changedRequiredData, sortType, true) // 정렬 변경 시 강제 API 호출
                    stopTimer()
                }
            }
        )

        // 리스트 어댑터 설정
        binding.recyclerView.adapter = RentalCarCarListAdapter(
            onClickAgency = { card ->
                RentalCarObneVanActivity.start(this, card.lowestRentalCost.agency.id, currentRequiredData)
            },
            onClickComparePrice = { model ->
                RentalCarComparePricesActivity.start(
                    this,
                    currentRequiredData,
                    RentalCarSearchResultListManager.getInstance().commonCodeData,
                    model
                )
            },
            onClickCar = { card ->
                val headerData = RentalCarHeaderMapper.toHeaderData(card, this)
                RentalCarCarDetailActivity.start(
                    this,
                    headerData,
                    currentRequiredData
                )
            }
        )

        // Tapping the collapsed summary or the collapse button toggles the expanded search box
        // through emptyResultEvent.
        binding.layoutSearchInfo.clicks().subscribe {
            viewModel.emptyResultEvent.call()
        }

        binding.btnCollapse.clicks().subscribe {
            viewModel.emptyResultEvent.call()
        }

        // An empty listener makes the box clickable, so taps on it are consumed by it rather than
        // reaching views beneath.
        binding.layoutSearchBox.setOnClickListener { }

        binding.layoutFloatingBtn.btnCarModel.clicksDelay().subscribe {
            RentalCarCarModelActivity.launch(this, carModelLauncher)
        }

        binding.layoutFloatingBtn.btnMap.clicksDelay().subscribe {
            // The map gets the last requested conditions, not ones still being edited.
            RentalCarAgencyMapActivity.start(this, currentRequiredData)
        }

        binding.layoutFloatingBtn.btnFilter.clicksDelay().subscribe {
            RentalCarFilterActivity.launch(this, filterLauncher)
        }

        // 입력된 데이터
        viewModel.requiredData.observe(this) { requiredData ->
            changedRequiredData = requiredData
            // Search box text is drawn first, then a forced request is made with the current sort,
            // since there is no earlier result to compare with.
            viewModel.filterEvent.call()
            viewModel.showProgressEvent.call()
            viewModel.requestRentalCarsByArea(changedRequiredData, sortType, true)
        }

        // 검색 조건 필터
        viewModel.filterEvent.observe(this) {
            with(binding) {
                txtSearchInfoArea.text = changedRequiredData.area.title
                txtSearchInfo.text = changedRequiredData.getSearchInfoText(this@RentalCarCarsActivity)
                txtSearchArea.text = changedRequiredData.area.title

                txtCalendarStart.text = DateTimeUtils.formatDateTime(
                    changedRequiredData.startDateTime,
                    this@RentalCarCarsActivity,
                    StringResources.rental_car_date_format
                )

                txtCalendarEnd.text = DateTimeUtils.formatDateTime(
                    changedRequiredData.endDateTime,
                    this@RentalCarCarsActivity,
                    StringResources.rental_car_date_format
                )

                // The background follows isVerified, the same check the search button uses before
                // searching.
                btnSearch.setBackgroundResource(
                    if (changedRequiredData.isVerified) {
                        DrawableRes2.bg_btn_search_enabled
                    } else {
                        DrawableRes2.bg_btn_search_disabled
                    }
                )
            }

            // 지역 선텍
            binding.txtSearchArea.clicksDelay().subscribe {
                // The area and calendar pickers receive the conditions being edited, and their
                // results come back through areaLauncher and calendarLauncher.
                RentalCarAreasActivity.Companion.launch(this, areaLauncher, changedRequiredData)
            }

            // PICKUP 일시 선택
            binding.txtCalendarStart.clicksDelay().subscribe {
                RentalCarCalendarActivity.start(this, calendarLauncher, changedRequiredData)
            }

            // RETURN 일시 선택
            binding.txtCalendarEnd.clicksDelay().subscribe {
                // Start and end both open the same calendar screen, which returns both dates
                // together.
                RentalCarCalendarActivity.start(this, calendarLauncher, changedRequiredData)
            }
        }

        // 차량 정보 로드 완료
        viewModel.carsLoadedEvent.observe(this) {
            // Progress is hidden before resultsEvent so isLoading is false again when the list and
            // buttons are redrawn.
            viewModel.hideProgressEvent.call()
            viewModel.resultsEvent.call()
            startTimer()
        }

        // 액티비티 종료
        viewModel.finishEvent.observe(this) {
            finish()
        }

        // 데이터 로딩
        viewModel.showProgressEvent.observe(this) {
            // The search box, sort header and floating buttons are hidden during loading;
            // resultsEvent shows the header and buttons again depending on the list.
            isLoading = true
            binding.layoutSearchExpanded.visibility = View.GONE
            binding.layoutHeader.root.visibility = View.GONE
            binding.layoutFloatingBtn.root.visibility = View.GONE
            ProgressBarUtil.setVisible(binding.progressBar, true)
        }

        // 데이터 로딩 완료
        viewModel.hideProgressEvent.observe(this) {
            isLoading = false
            ProgressBarUtil.setVisible(binding.progressBar, false)
        }

        // 차량 정보 조회
        viewModel.requestStartEvent.observe(this) {
            // The copy keeps later edits to changedRequiredData away from the requested
            // conditions, and its area is saved as the last area used.
            currentRequiredData = changedRequiredData.clone(RequiredRentalCarDataModel::class.java)
            DataCacheManager.getInstance().setRentalCarLastArea(this, currentRequiredData.area)
        }

        viewModel.emptyResultEvent.observe(this) {
            // Ignored during loading so the box cannot be opened over a running request.
            if (isLoading) {
                return@observe
            }
            // Expanding the box hides the floating buttons; collapsing shows them only when the
            // cached list has cars and the scroll animation has not faded them to alpha 0.
            if (binding.layoutSearchExpanded.visibility == View.GONE) {
                binding.layoutSearchExpanded.visibility = View.VISIBLE
                binding.layoutFloatingBtn.root.visibility = View.GONE
            } else {
                binding.layoutSearchExpanded.visibility = View.GONE
                if (RentalCarSearchResultListManager.getInstance().isCachedListEmpty()) {
                    binding.layoutFloatingBtn.root.visibility = View.GONE
                } else {
                    if (binding.layoutFloatingBtn.root.alpha != 0f) {
                        binding.layoutFloatingBtn.root.visibility = View.VISIBLE
                    }
                }
            }
        }

        // 차량 정보 업데이트
        viewModel.resultsEvent.observe(this) {
            val carList = RentalCarSearchResultListManager.getInstance().apply {
                // The manager's list is fetched before its sizes and flags are read below.
                fetchList(this@RentalCarCarsActivity)
            }

            SortViewBinder.setResultCount(binding.layoutHeader, carList.filteredList.size)
            (binding.recyclerView.adapter as RentalCarCarListAdapter).setItems(currentRequiredData)

            // With no cars at all, the header and buttons stay hidden; when only filtering removes
            // all cars, the header hides but the buttons stay so the filters can be changed.
            if (carList.isCachedListEmpty()) {
                binding.layoutHeader.root.visibility = View.GONE
                binding.layoutFloatingBtn.root.visibility = View.GONE
            } else {
                if (carList.isFilteredListEmpty()) {
                    binding.layoutHeader.root.visibility = View.GONE
                } else {
                    binding.layoutHeader.root.visibility = View.VISIBLE
                }

                // 맵 필터 및 필터 버튼 상태 업데이트
                with(binding.layoutFloatingBtn) {
                    // 먼저 원래 위치와 크기로 돌아가기
                    root.scaleX = 1f
                    root.scaleY = 1f
                    // Scale and alpha are reset because the scroll animation may have shrunk or
                    // faded the bar; alpha 1 also lets the scroll listener hide it again.
                    root.alpha = 1f

                    root.visibility = View.VISIBLE
                    // Badges show when car classes or other filters are checked in the shared
                    // common code data.
                    viewCarModelBadge.visibility =
                        if (carList.commonCodeData.isCheckedClassCodes) View.VISIBLE else View.GONE
                    viewFilterBadge.visibility =
                        if (carList.commonCodeData.isCheckedFilter) View.VISIBLE else View.GONE
                }
            }
        }

        // Called after all observers are registered, so they are in place for any event it
        // produces.
        viewModel.loadFromIntent(intent)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(
                true // default to enabled
            ) {
                override fun handleOnBackPressed() {
                    // Back collapses an expanded search box first and closes the screen only when
                    // it is collapsed.
                    if (binding.layoutSearchExpanded.visibility == View.VISIBLE) {
                        viewModel.emptyResultEvent.call()
                    } else {
                        finish()
                    }
                }
            }
        )
    }

    override fun onPause() {
        // Removed here and added in onResume, so the listener is attached once per visible period
        // and never twice.
        binding.recyclerView.removeOnScrollListener(onScrollListener)
        super.onPause()
    }

    override fun onRefreshByTimer() {
        super.onRefreshByTimer()
        // Skips the refresh until a request has started and set currentRequiredData; it repeats
        // the last request with the current sort, passing false as the last argument.
        if (::currentRequiredData.isInitialized) {
            (binding.recyclerView.adapter as RentalCarCarListAdapter).clearAdapter()
            viewModel.showProgressEvent.call()
            viewModel.requestRentalCarsByArea(currentRequiredData, sortType, false)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    companion object {
        fun start(context: Context, requiredData: RequiredRentalCarDataModel) {
            val intent = Intent(context, RentalCarCarsActivity::class.java)
            // The conditions travel as JSON under requiredData.
            intent.putExtra("requiredData", Gson().toJson(requiredData))
            // Assigning replaces any other flags; NEW_TASK lets a context that is not an activity
            // start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
