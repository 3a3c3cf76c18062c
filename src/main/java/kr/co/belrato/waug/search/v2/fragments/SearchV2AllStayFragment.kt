/*
 * Shows a stay-search home screen as one RecyclerView, whose HotelMainListAdapter is rebuilt each
 * time the view model emits a filter model. Tapping a search cell opens a picker for suggestion,
 * dates or rooms through a result launcher. Each accepted result is written into the shared
 * ASFilterManager singleton and then viewModel.changedFilter() is called; the changedFilterEvent
 * observer pushes the current filter back into the adapter. Starting a search opens hotel detail
 * for a HOTEL search type; any other type resets optional filters and opens the hotel list.
 * Calling initFilterModel at the end of onViewCreated starts the first filter emission, which in
 * turn requests the rest of the list data.
 */
package kr.co.belrato.waug.search.v2.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import filter.ASFilterManager
import filter.FilterActionType
import analytics.analyticsLogger
import analytics.logEvent
import hj.FragmentSearchV2AllStayBinding
import kr.co.belrato.core.common.utils.IntentUtils
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.extensions.utils.getSerializableExtra
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import kr.co.belrato.waug.ota.CheckInOutActivity
import kr.co.belrato.waug.ota.allstay.ASHotelDetailActivity
import kr.co.belrato.waug.ota.allstay.ASHotelListActivity
import kr.co.belrato.waug.ota.allstay.ASRoomInfoActivity
import kr.co.belrato.waug.ota.allstay.ASSuggestActivity
import kr.co.belrato.waug.ota.allstay.adapters.main.HotelMainListAdapter
import kr.co.belrato.waug.viewModels.search.v2.SearchV2AllStayViewModel
import allstay.HotelSortOrder
import search.SearchType

@AndroidEntryPoint(Fragment::class)
class SearchV2AllStayFragment : Hilt_SearchV2AllStayFragment() {

    private var _binding: FragmentSearchV2AllStayBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it at any other time throws a
     * NullPointerException because of the !! operator.
     */
    private val binding get() = _binding!!

    private val viewModel: SearchV2AllStayViewModel by viewModels()

    /**
     * Launchers are created as fields because the Activity Result API needs them registered before
     * the fragment is started.
     */
    private val suggestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let {
            // A result with null data is ignored even when it is RESULT_OK, since this check runs
            // inside the data let block.
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            // A missing type falls back to HOTEL, and missing code or name extras are passed on as
            // empty strings rather than skipped.
            val searchType = it.getSerializableExtra("type", SearchType::class.java, SearchType.HOTEL)
            val code = it.getStringExtra("code") ?: ""
            val name = it.getStringExtra("name") ?: ""

            ASFilterManager.getInstance().setSuggestion(searchType, code, name)
            viewModel.changedFilter()

            FBSendEvent.getInstance().sendEvent("allstay_main_suggestion", bundleOf("suggestion_name" to name))
        }
    }

    private val checkInOutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let {
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            val changedCheckInDate = it.getStringExtra("changedCheckInDate") ?: ""
            val changedCheckOutDate = it.getStringExtra("changedCheckOutDate") ?: ""

            ASFilterManager.getInstance().setCheckInOutDate(changedCheckInDate, changedCheckOutDate)
            viewModel.changedFilter()
        }
    }

    private val roomInfoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let {
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // Without the extra, the filter is left unchanged and no refresh happens.
            if (!it.hasExtra("hotelRoomInfo")) return@registerForActivityResult

            val hotelRoomInfo = IntentUtils.getExtra(it, "hotelRoomInfo", ASRequiredFilterModel.HotelRoomInfo::class.java)
            ASFilterManager.getInstance().setHotelRoomInfo(hotelRoomInfo)
            viewModel.changedFilter()
        }
    }

    /**
     * Runs for every result, including a cancel or null data, so returning from the list always
     * clears the changed flag and refreshes.
     */
    private val hotelListLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        ASFilterManager.getInstance().setFilterChanged(false)
        viewModel.changedFilter()
    }

    companion object {
        fun newInstance(): SearchV2AllStayFragment = SearchV2AllStayFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSearchV2AllStayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so it does not outlive the view; observers tied to
        // viewLifecycleOwner stop at the same point.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        (binding.recyclerView.adapter as? HotelMainListAdapter)?.let {
            it.refreshRecentItem(requireActivity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()

        viewModel.filterModelLiveData.observe(viewLifecycleOwner) {
            // Builds a new adapter on every filter emission, which drops any items the previous
            // adapter held; the lambdas capture the activity taken above.
            binding.recyclerView.adapter = HotelMainListAdapter(
                onClickSearchCell = {
                    when (it) {
                        FilterActionType.Suggestion -> ASSuggestActivity.start(activity, suggestLauncher)
                        FilterActionType.CheckInOut -> CheckInOutActivity.start(activity, checkInOutLauncher, ASFilterManager.getInstance().filterModel)
                        FilterActionType.RoomInfo -> ASRoomInfoActivity.start(activity, roomInfoLauncher, ASFilterManager.getInstance().filterModel)
                        FilterActionType.Search -> {
                            // The list screen opens and the click event is sent only inside the
                            // callback, after the search is stored as recent.
                            DataCacheManager.getInstance().addRecentAllStaySearch(activity, ASFilterManager.getInstance().filterModel) {
                                viewModel.startHotelListActivity()

                                FBSendEvent.getInstance().sendEvent("allstay_main_search_click")
                            }
                        }
                        else -> {}
                    }
                },
                onClickRecentItem = {
                    ASFilterManager.getInstance().setRequiredFilter(it)
                    viewModel.startHotelListActivity()
                },
                onCouponDownload = {
                    CouponDownloadActivity.start(activity, it)
                },
                onClickBanner = { bannerName, _ ->
                    analyticsLogger().logEvent("banner_allstay_main", bannerName)
                },
                onPopularItemClick = {
                    ASFilterManager.getInstance().setPopularArea(it)
                    viewModel.startHotelListActivity()

                    FBSendEvent.getInstance().sendEvent("allstay_main_popular_suggest_click", bundleOf("suggestion_name" to it.name))
                }
            )

            // Cannot fail, because the adapter was assigned on the line above.
            val adapter = binding.recyclerView.adapter as HotelMainListAdapter

            adapter.putSearchItem(it)

            // Requests the remaining data again on every filter emission, because the new adapter
            // starts with only the search item.
            viewModel.requestOtherData(activity)
        }

        viewModel.mainListLiveData.observe(viewLifecycleOwner) {
            // Uses the adapter created by the filter observer, so this expects a filter emission
            // to have happened before any list data arrives.
            val adapter = binding.recyclerView.adapter as HotelMainListAdapter

            adapter.putItems(it)
        }

        viewModel.startHotelListActivityEvent.observe(viewLifecycleOwner) {
            val filterModel = ASFilterManager.getInstance().filterModel

            // For example, a suggestion picked with type HOTEL opens detail using its code, and a
            // non-hotel type goes to the list branch instead.
            if (filterModel.searchType == SearchType.HOTEL) {
                ASHotelDetailActivity.startActivity(activity, filterModel.code, filterModel, false)
            } else {
                // This is the same shared instance as filterModel, so these changes reset the sort
                // to SCORE and uncheck every hotel type before the list opens.
                val model = ASFilterManager.getInstance().filterModel
                model.resetOptionalFilter()
                model.order = HotelSortOrder.SCORE

                for (hotelType in model.hotelTypes) {
                    hotelType.isChecked = false
                }

                ASHotelListActivity.start(activity, hotelListLauncher)
            }
        }

        viewModel.changedFilterEvent.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as? HotelMainListAdapter)?.putSearchItem(ASFilterManager.getInstance().filterModel)
        }

        // Passes an empty Intent, so no extras reach initFilterModel from here.
        viewModel.initFilterModel(activity, Intent())
    }

}
