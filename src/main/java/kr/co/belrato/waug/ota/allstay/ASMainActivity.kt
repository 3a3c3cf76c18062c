/*
 * Runs the main search screen, where the user builds a hotel search filter and starts a search.
 * The shared filter lives in the ASFilterManager singleton. Each child screen's result is written
 * into that filter, and then viewModel.changedFilter() is called so the adapter's search item is
 * redrawn. The view model's events decide whether the search opens a hotel detail screen or the
 * hotel list. Every time the view model publishes a filter model, a fresh list adapter is built
 * with callbacks that route each user action back into the manager, the view model or a launcher.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import filter.ASFilterManager
import filter.FilterActionType
import analytics.AnalyticsLogger
import analytics.logEvent
import databinding.ActivityAsMainBinding
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.extensions.utils.getSerializableExtra
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.ota.CheckInOutActivity
import kr.co.belrato.waug.ota.allstay.adapters.main.HotelMainListAdapter
import kr.co.belrato.waug.viewModels.ota.allstay.ASHotelMainViewModel
import allstay.HotelSortOrder
import search.SearchType

@AndroidEntryPoint(AppCompatActivity::class)
class ASMainActivity : Hilt_ASMainActivity() {
    private val viewModel: ASHotelMainViewModel by viewModels()

    private lateinit var binding: ActivityAsMainBinding

    /**
     * The search type falls back to SearchType.HOTEL when the extra is absent, and a missing code
     * or name becomes an empty string, so setSuggestion always receives non-null values.
     */
    internal val suggestLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val intent = result.data

        if (result.resultCode == Activity.RESULT_OK && intent != null) {
            val searchType =
                intent.getSerializableExtra("type", SearchType::class.java, SearchType.HOTEL)
            val code = intent.getStringExtra("code") ?: ""
            val suggestion = intent.getStringExtra("name") ?: ""

            ASFilterManager.getInstance().setSuggestion(searchType, code, suggestion)
            viewModel.changedFilter()

            FBSendEvent.getInstance().sendEvent(
                "allstay_main_suggestion",
                bundleOf("suggestion_name" to suggestion)
            )
        }
    }

    /**
     * Both dates are stored as strings and default to empty when the extra is missing. They are
     * passed unchanged to the manager.
     */
    internal val checkInOutLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val intent = result.data

        if (result.resultCode == Activity.RESULT_OK && intent != null) {
            val checkIn = intent.getStringExtra("changedCheckInDate") ?: ""
            val checkOut = intent.getStringExtra("changedCheckOutDate") ?: ""

            ASFilterManager.getInstance().setCheckInOut(checkIn, checkOut)
            viewModel.changedFilter()
        }
    }

    internal val roomInfoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val intent = result.data

        if (result.resultCode == Activity.RESULT_OK && intent != null) {
            // A successful result without the "hotelRoomInfo" extra returns early, leaving the
            // filter as it was and skipping changedFilter.
            if (intent.hasExtra("hotelRoomInfo").not()) {
                return@registerForActivityResult
            }

            val hotelRoomInfo = IntentUtils2.getExtra(
                intent,
                "hotelRoomInfo",
                ASRequiredFilterModel.HotelRoomInfo::class.java
            )

            ASFilterManager.getInstance().setHotelRoomInfo(hotelRoomInfo)
            viewModel.changedFilter()
        }
    }

    // Returning from the hotel list ends the current search and refreshes the filter
    private val hotelListLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        ASFilterManager.getInstance().setSearching(false)
        viewModel.changedFilter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAsMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Opens the hotel list with the same launcher that the search flow uses, then closes this
        // screen.
        viewModel.moveHotelListActivityEvent.observe(this) {
            ASHotelListActivity.startActivity(this, hotelListLauncher)
            finish()
        }

        // The detail screen gets the hotel code together with the manager's current filter model.
        viewModel.moveHotelDetailActivityEvent.observe(this) { code ->
            ASHotelDetailActivity.startActivity(
                this,
                code,
                ASFilterManager.getInstance().filterModel,
                false
            )
            finish()
        }

        // Each emission replaces the whole adapter, so every callback below is bound again to the
        // new adapter instance. The five lambdas are passed by position, and their order must
        // match the adapter's constructor.
        viewModel.filterModelLiveData.observe(this) { filterModel ->
            binding.recyclerView.adapter = HotelMainListAdapter(
                { type ->
                    when (type) {
                        FilterActionType.Suggestion -> {
                            ASSuggestActivity.start(this, suggestLauncher)
                        }

                        FilterActionType.CheckInOut -> {
                            CheckInOutActivity.start(
                                this,
                                checkInOutLauncher,
                                ASFilterManager.getInstance().filterModel
                            )
                        }

                        FilterActionType.RoomInfo -> {
                            ASRoomInfoActivity.start(
                                this,
                                roomInfoLauncher,
                                ASFilterManager.getInstance().filterModel
                            )
                        }

                        // The recent search is saved first, and the list is only started from its
                        // completion callback. This keeps the history entry ahead of the
                        // navigation.
                        FilterActionType.Search -> {
                            DataCacheManager.getInstance().addRecentAllStaySearch(
                                this,
                                ASFilterManager.getInstance().filterModel
                            ) {
                                viewModel.startHotelListActivity()

                                FBSendEvent.getInstance().sendEvent("allstay_main_search_click")
                            }
                        }

                        else -> {}
                    }
                },
                { requiredFilterModel ->
                    ASFilterManager.getInstance().setRequiredFilter(requiredFilterModel)
                    // Choosing a required-filter item overwrites that part of the manager's filter
                    // before the same start path used by Search runs.
                    viewModel.startHotelListActivity()
                },
                { code ->
                    CouponDownloadActivity.start(this, code)
                },
                { name, _ ->
                    AnalyticsLogger.getInstance().logEvent(
                        "banner_allstay_main",
                        name
                    )
                },
                { popularAreaModel ->
                    ASFilterManager.getInstance().setPopularArea(popularAreaModel)

                    // A popular area goes through the same start path, so the HOTEL-versus-list
                    // decision below applies to it too.
                    viewModel.startHotelListActivity()

                    FBSendEvent.getInstance().sendEvent(
                        "allstay_main_popular_suggest_click",
                        bundleOf("suggestion_name" to popularAreaModel.name)
                    )
                }
            )
            (binding.recyclerView.adapter as HotelMainListAdapter).putSearchItem(filterModel)
            // Loads the remaining sections for this filter. They arrive through mainListLiveData.
            viewModel.requestOtherData(this, filterModel)
        }

        // The cast assumes the filter-model observer has already installed a HotelMainListAdapter.
        viewModel.mainListLiveData.observe(this) { mainList ->
            (binding.recyclerView.adapter as HotelMainListAdapter).putItems(mainList)
        }

        viewModel.startHotelListActivityEvent.observe(this) {
            val filterModel = ASFilterManager.getInstance().filterModel

            // A HOTEL-type search already names one hotel by its code, so it skips the list and
            // opens that hotel's detail screen directly.
            if (filterModel.searchType == SearchType.HOTEL) {
                ASHotelDetailActivity.startActivity(
                    this@ASMainActivity,
                    filterModel.code,
                    filterModel,
                    false
                )
            } else {
                // For area-style searches, the model returned by the manager is reset before the
                // list opens. Optional filters are cleared, sorting is set to SCORE, and every
                // hotel type is unchecked.
                val listFilterModel = ASFilterManager.getInstance().filterModel
                listFilterModel.resetOptionalFilter()
                listFilterModel.order = HotelSortOrder.SCORE
                listFilterModel.hotelTypes.forEach {
                    it.isChecked = false
                }

                ASHotelListActivity.startActivity(this, hotelListLauncher)
            }
        }

        // The `is` check makes this a no-op until an adapter exists. Only the search item is
        // refreshed, not the whole list.
        viewModel.changedFilterEvent.observe(this) {
            val adapter = binding.recyclerView.adapter

            if (adapter is HotelMainListAdapter) {
                adapter.putSearchItem(ASFilterManager.getInstance().filterModel)
            }
        }

        // Called after every observer above is attached, so the events it triggers are handled.
        viewModel.initFilterModel(this, intent)
    }

    override fun onPause() {
        // The exit event is sent before super.onPause runs.
        FBSendEvent.getInstance().sendEvent("allstay_main_exit")

        super.onPause()
    }

    override fun onResume() {
        // The safe cast skips the refresh if no adapter has been set yet. On first resume, the
        // filter-model observer may not have fired.
        super.onResume()

        (binding.recyclerView.adapter as? HotelMainListAdapter)?.refreshRecentItem(this)

        // Sent on every resume, so returning from any child screen logs another enter event to
        // pair with the exit event sent in onPause.
        FBSendEvent.getInstance().sendEvent("allstay_main_enter")
    }
}
