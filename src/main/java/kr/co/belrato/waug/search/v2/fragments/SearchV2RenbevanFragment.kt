/*
 * Runs a rail search screen. A single mutable RequiredRenbevanDataModel holds the stations, dates
 * and passenger counts, and it is shown as the search item of a RenbevanMainListAdapter. Taps on
 * that item open picker activities through the launchers below. Each launcher writes its result
 * into the model and pushes the model to the adapter again. The rest of the list comes from the
 * view model's mainListLiveData, which is loaded when the view is created and again after sign-in.
 * The binding is valid only between onCreateView and onDestroyView, so every callback that touches
 * the adapter depends on the view still existing.
 */
package kr.co.belrato.waug.search.v2.fragments

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentSearchV2KorailBinding
import java.time.LocalDate
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.managers.DataCacheManager
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.renbevan.RenbevanCalendarActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanPassengersActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanStationActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanTrainsActivity
import kr.co.belrato.waug.ota.renbevan.adapters.main.RenbevanMainListAdapter
import kr.co.belrato.waug.ota.renbevan.adapters.main.delegates.RenbevanMainSearchDelegate
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.viewModels.search.v2.SearchV2RenbevanViewModel
import kr.co.belrato.waug.webview.WebViewActivity
import analytics.AnalyticsLogger as Analytics
import analytics.AnalyticsItemType
import logging.logBannerClick
import logging.logItemClick
import logging.logSectionClick
import renbevan.model.OperationType
import station.RenbevanRecentStation

/**
 * The annotation names BaseFragment as the base class, which is reached through
 * Hilt_SearchV2RenbevanFragment, so overrides such as onSuccessToSignIn come from BaseFragment.
 */
@AndroidEntryPoint(BaseFragment::class)
class SearchV2RenbevanFragment : Hilt_SearchV2RenbevanFragment() {

    companion object {
        /**
         * Takes no arguments and sets no arguments bundle, so all starting state comes from the
         * cache in onViewCreated.
         */
        fun newInstance(): SearchV2RenbevanFragment {
            return SearchV2RenbevanFragment()
        }
    }

    /**
     * Scoped to this fragment, so banner and wish-list requests share one view model for the
     * fragment's lifetime.
     */
    private val viewModel by viewModels<SearchV2RenbevanViewModel>()

    /**
     * Shared by every click callback and launcher below, and each of them calls putSearchItem
     * after changing it. It is not written to savedInstanceState here.
     */
    private var requiredRenbevanData = RequiredRenbevanDataModel()

    private var _binding: FragmentSearchV2KorailBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, including
     * from a launcher result that arrives while no view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchV2KorailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment instance itself may
        // live on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        (binding.recyclerView.adapter as? RenbevanMainListAdapter)?.refresh(requireActivity())
        FBSendEvent.getInstance2().sendEvent("renbevan_main_enter")
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result code other than cancel reloads the banners, so RESULT_OK and any custom codes
        // both count as a sign-in.
        if (result.resultCode != Activity.RESULT_CANCELED) {
            viewModel.requestMainBanners()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        // Captures the non-null binding once, so the callbacks below read it without going through
        // the throwing getter.
        val binding = binding

        binding.recyclerView.adapter = RenbevanMainListAdapter(
            context = activity,
            onClickSearchCell = { selectSearchCell ->
                when (selectSearchCell) {
                    RenbevanMainSearchDelegate.SearchCell.DepartureStation -> {
                        // Passes the current departure station's code as the preselection, or null
                        // when no station is set yet. The boolean marks the pick as a departure.
                        RenbevanStationActivity.start(
                            activity,
                            stationLauncher,
                            requiredRenbevanData.getStation(true)?.code,
                            true,
                        )
                    }
                    RenbevanMainSearchDelegate.SearchCell.ArrivalStation -> {
                        RenbevanStationActivity.start(
                            activity,
                            stationLauncher,
                            requiredRenbevanData.getStation(false)?.code,
                            false,
                        )
                    }
                    RenbevanMainSearchDelegate.SearchCell.Calendar -> {
                        // The operation type follows isRoundTrip. LocalDate.parse needs ISO
                        // strings such as yyyy-MM-dd in both date fields and throws
                        // DateTimeParseException on anything else. The calendar launcher writes
                        // dates in that form.
                        RenbevanCalendarActivity.start(activity, calendarLauncher, if (requiredRenbevanData.isRoundTrip) OperationType.RoundTrip else OperationType.OneWay, LocalDate.parse(requiredRenbevanData.departureDate), LocalDate.parse(requiredRenbevanData.arrivalDate))
                    }
                    RenbevanMainSearchDelegate.SearchCell.Passengers -> {
                        RenbevanPassengersActivity.start(
                            activity,
                            passengerLauncher,
                            requiredRenbevanData.adultCount,
                            requiredRenbevanData.childCount,
                        )
                    }
                    RenbevanMainSearchDelegate.SearchCell.Search -> {
                        // Launches the train list with the current model, logs the click, and then
                        // saves the station pair as a recent search even if the user leaves the
                        // train list without booking.
                        RenbevanTrainsActivity.start(activity, trainsLauncher, requiredRenbevanData.toTrainsParameter())

                        FBSendEvent.getInstance2().sendEvent("renbevan_main_search_click")
                        DataCacheManager.getInstance().addRenbevanRecentStations(
                            activity,
                            RenbevanRecentStation().apply {
                                this.departureStation = requiredRenbevanData.departureStation
                                this.arrivalStation = requiredRenbevanData.arrivalStation
                            },
                        )
                    }
                    else -> {}
                }
            },
            onCouponDownload = {
                CouponDownloadActivity.start(activity, it)
            },
            onClickBanner = { bannerName, _ ->
                Analytics.getLogger().logBannerClick(
                    "banner_renbevan_main",
                    bannerName,
                )
            },
            onClickRecentRenbevanStation = { recentRenbevanStations ->
                requiredRenbevanData.also { data ->
                    data.departureStation = recentRenbevanStations.departureStation
                    // Only the stations are replaced from the tapped recent entry. Dates and
                    // passenger counts stay as they were before the list is re-rendered.
                    data.arrivalStation = recentRenbevanStations.arrivalStation
                }
                (binding.recyclerView.adapter as RenbevanMainListAdapter).putSearchItem(requiredRenbevanData)
            },
            onRequestSignIn = { startSignIn() },
            onClickMore = { section, url ->
                LinkUtil.handleUriLink(
                    binding.root.context,
                    Uri.parse(url),
                    object : LinkUtil.UriLinkCallback() {
                        // Coupon links in a section's more URL open the coupon download screen
                        // with the code that LinkUtil extracted.
                        override fun onCouponCode(code: String) {
                            CouponDownloadActivity.start(binding.root.context, code)
                        }

                        // Any URL that LinkUtil does not handle falls back to the in-app web view.
                        override fun onUnhandledUrl(url: String) {
                            WebViewActivity.startActivity(binding.root.context, url)
                        }
                    },
                )
                Analytics.getLogger().logSectionClick(
                    "good_renbevan_main",
                    section.title,
                )
            },
            onClickGoodsWishList = { goods, isLike ->
                viewModel.requestWishListByGoods(goods, isLike)
            },
            onClickGoodsInSection = { section, goods ->
                GoodsDetailActivity.start(activity, goods.goodsId, goods)
                Analytics.getLogger().logItemClick(
                    "good_renbevan_main",
                    section.title,
                    itemId = goods.goodsId.toDouble(),
                    itemName = goods.goodsName,
                    itemType = AnalyticsItemType.ACTIVITY
                )
            },
            onClickAccommodationWishList = { accommodationId, isLike ->
                viewModel.requestWishListByAccommodation(accommodationId, isLike)
            },
            onClickAccommodationInSection = { section, accommodation ->
                WausAccommodationDetailActivity.startActivity(
                    activity,
                    WausFilterModel(),
                    accommodation,
                )
                Analytics.getLogger().logItemClick(
                    "good_renbevan_main",
                    section.title,
                    itemId = accommodation.id.toDouble(),
                    itemName = accommodation.title,
                    itemType = AnalyticsItemType.ACCOMMODATION
                )
            }
        )

        // Restores the last searched station pair from the cache. When nothing is cached, both
        // stations become null, and the departure cell opens with no preselection.
        val renbevanLastStation = DataCacheManager.getInstance().getRenbevanLastStation(activity)
        requiredRenbevanData.departureStation = renbevanLastStation?.departureStation
        requiredRenbevanData.arrivalStation = renbevanLastStation?.arrivalStation
        (binding.recyclerView.adapter as RenbevanMainListAdapter).putSearchItem(requiredRenbevanData)

        // Bound to viewLifecycleOwner, so list updates stop at onDestroyView and never reach a
        // cleared binding.
        viewModel.mainListLiveData.observe(viewLifecycleOwner) { mainList ->
            (binding.recyclerView.adapter as RenbevanMainListAdapter).putItems(mainList)
        }
        // Makes the first banner request. A successful sign-in repeats it.
        viewModel.requestMainBanners()
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * constructed, which is before it reaches STARTED as the Activity Result API requires.
     */
    private val stationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data
            // When the result is cancelled or has no data, the model is left unchanged, but the
            // search item is still re-pushed.
            if (resultCode == Activity.RESULT_OK && data != null) {
                requiredRenbevanData.also { dataModel ->
                    // The station screen returns the picked station's code and name, flagged as a
                    // departure or an arrival pick.
                    val station = RenbevanStationDTO(code = data.getStringExtra("code").orEmpty(), name = data.getStringExtra("name").orEmpty())
                    // If the flag is missing, the pick counts as a departure. Missing code or name
                    // extras become empty strings, not null stations.
                    if (data.getBooleanExtra("isDeparture", true)) dataModel.departureStation = station else dataModel.arrivalStation = station
                }
            }
            (binding.recyclerView.adapter as RenbevanMainListAdapter).putSearchItem(requiredRenbevanData)
        }
    private val calendarLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data
            // A cancelled result keeps both dates unchanged.
            if (resultCode == Activity.RESULT_OK && data != null) {
                requiredRenbevanData.also { dataModel ->
                    dataModel.departureDate = IntentUtils2.getStringExtra(
                        data,
                        "changedDepartureDate",
                        LocalDate.now().toString()
                    )
                    // A missing extra falls back to today's date as LocalDate.toString(), which is
                    // in ISO form, so the calendar cell can parse it on the next tap. For example,
                    // a result with only changedDepartureDate sets arrivalDate to today.
                    dataModel.arrivalDate = IntentUtils2.getStringExtra(
                        data,
                        "changedArrivalDate",
                        LocalDate.now().toString()
                    )
                }
            }
            (binding.recyclerView.adapter as RenbevanMainListAdapter).putSearchItem(requiredRenbevanData)
        }
    private val passengerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data
            // With no braces, only the apply block depends on the check, and the putSearchItem
            // call after it always runs.
            if (resultCode == Activity.RESULT_OK && data != null)
                // The passengers screen returns the chosen counts, which are copied into the model.
                requiredRenbevanData.apply {
                    // A missing extra keeps the current count. For example, if only adult is
                    // returned, childCount stays as it was.
                    adultCount = data.getIntExtra("adult", adultCount)
                    childCount = data.getIntExtra("children", childCount)
                }
            (binding.recyclerView.adapter as RenbevanMainListAdapter).putSearchItem(requiredRenbevanData)
        }

    /**
     * The result is ignored. Whatever the result code, the stations are reloaded from the cache,
     * and any stations picked on this screen before the search are replaced by the cached pair.
     */
    private val trainsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            /**
             * 최근 조회 정보 갱신
             */
            val renbevanLastStation = DataCacheManager.getInstance().getRenbevanLastStation(requireActivity())
            requiredRenbevanData.departureStation = renbevanLastStation?.departureStation
            requiredRenbevanData.arrivalStation = renbevanLastStation?.arrivalStation
            (binding.recyclerView.adapter as RenbevanMainListAdapter).putSearchItem(requiredRenbevanData)
        }
}
