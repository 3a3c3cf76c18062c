/*
 * Shows the main screen of one accommodation search service, chosen by the code passed to
 * newInstance. The fragment hands that code to SearchV2WausViewModel and waits for
 * initFilterLiveData. That observer fills the shared filterModel, builds the list adapter and
 * requests the main sections. Three activity-result launchers update filterModel from the picker
 * screens and then call changedFilter, whose event redraws the search row. The other LiveData
 * observers cast the RecyclerView adapter, so they expect the init observer to have set it first.
 */
package kr.co.belrato.waug.search.v2.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import analytics.AnalyticsItemType
import analytics.AnalyticsLogger
import dagger.hilt.android.AndroidEntryPoint
import databinding.SearchV2WausBinding
import filter.FilterActionType
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.WausRequiredFilterModel
import kr.co.belrato.waug.ota.CheckInOutActivity
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.ota.waus.WausAccommodationsActivity
import kr.co.belrato.waug.ota.waus.WausAreasActivity
import kr.co.belrato.waug.ota.waus.WausRoomInfoActivity
import kr.co.belrato.waug.ota.waus.WausSearchActivity
import kr.co.belrato.waug.ota.waus.adapters.main.WausMainListAdapter
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.viewModels.search.v2.SearchV2WausViewModel
import kr.co.belrato.waug.bases.BaseFragment as SearchBaseFragment
import kr.co.belrato.waug.webview.WebViewActivity
import logging.logBannerClick
import logging.logItemClick
import logging.logSectionClick

/**
 * The base-class form of the Hilt annotation makes the generated Hilt_SearchV2WausFragment extend
 * SearchBaseFragment, so sign-in helpers such as startSignIn and onSuccessToSignIn come from that
 * base.
 */
@AndroidEntryPoint(SearchBaseFragment::class)
class SearchV2WausFragment : Hilt_SearchV2WausFragment() {
    /**
     * Holds a value only between onCreateView and onDestroyView.
     */
    private var _binding: SearchV2WausBinding? = null

    /**
     * Throws when read outside the view's lifetime; observers use viewLifecycleOwner so they stop
     * before the binding is cleared.
     */
    private val binding get() = _binding!!

    private val viewModel: SearchV2WausViewModel by viewModels()

    /**
     * Read from the arguments in onCreate, and an empty string if none were given.
     */
    private lateinit var serviceCode: String

    /**
     * Lets onResume skip the first resume that follows creation.
     */
    private var isFirstRun = true

    /**
     * The fragment's mutable copy of the filter: launchers write to it, the search row displays
     * it, and navigation passes clone() results instead of this instance.
     */
    val filterModel = WausFilterModel()

    /**
     * Launchers must be registered while the fragment is created, so they are field initializers
     * rather than being set up in onViewCreated.
     */
    val destinationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data

            // Any result other than RESULT_OK, or one with no data Intent, leaves the filter and
            // the search row untouched.
            if (result.resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A destination wins over an accommodation; if neither extra is present,
                    // changedFilter still fires with the filter unchanged.
                    if (data.hasExtra("destination")) {
                        filterModel.setDestinationData(
                            IntentUtils2.get(data, "destination", AccommodationDestinationDTO::class.java)
                        )
                    } else if (data.hasExtra("accommodationId") && data.hasExtra("accommodationName")) {
                        // The 0L fallback applies only if the extra was stored as a type other
                        // than long.
                        val accommodationId = data.getLongExtra("accommodationId", 0L)
                        val accommodationName = data.getStringExtra("accommodationName") ?: ""

                        filterModel.setAccommodationData(accommodationId, accommodationName)
                    }

                    viewModel.changedFilter()
                }
            }
        }

    val checkInOutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data

            if (result.resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A missing date is passed on as an empty string, not skipped.
                    val checkIn = data.getStringExtra("changedCheckInDate") ?: ""
                    val checkOut = data.getStringExtra("changedCheckOutDate") ?: ""

                    filterModel.setCheckInOutData(checkIn, checkOut)
                    viewModel.changedFilter()
                }
            }
        }

    val roomInfoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data

            if (result.resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    filterModel.setRoomInfoData(
                        IntentUtils2.get(data, "roomInfo", WausRequiredFilterModel.HotelRoom::class.java)
                    )

                    viewModel.changedFilter()
                }
            }
        }

    /**
     * Any code except RESULT_CANCELED reloads the main sections for the current filter code.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_CANCELED) {
            viewModel.requestMain(requireActivity(), filterModel.code)
        }
    }

    companion object {
        /**
         * The "code" key must match the one read in onCreate.
         */
        fun newInstance(code: String) = SearchV2WausFragment().apply {
            arguments = bundleOf("code" to code)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        serviceCode = arguments?.getString("code").orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = SearchV2WausBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references so the destroyed view can be collected while the fragment stays
        // alive.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // The first resume follows the initial load, so only later resumes refresh the recent items
        if (isFirstRun) {
            isFirstRun = false
        } else {
            viewModel.refreshRecentItem(requireActivity(), filterModel.code)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()

        // Runs each time the view model emits the service setup, rebuilding the adapter and
        // reloading the main list.
        viewModel.initFilterLiveData.observe(viewLifecycleOwner) { code ->
            filterModel.code = code.code
            filterModel.serviceName = code.name

            filterModel.classifications.clear()
            filterModel.classifications.addAll(code.classifications)

            // These locals are captured by the click lambdas when the adapter is built, so the
            // suggestion, search and popular handlers use these values even if filterModel.code
            // changes later, while the banner and section handlers read filterModel.code at click
            // time.
            val code = filterModel.code
            val serviceName = filterModel.serviceName

            binding.recyclerView.adapter = WausMainListAdapter(
                onClickSearchCell = { type ->
                    when (type) {
                        FilterActionType.Suggestion -> {
                            // Camping uses the free-text search screen and other services use the
                            // area picker; both report back through destinationLauncher.
                            if (code == "camping_glamping") {
                                WausSearchActivity.start(activity, destinationLauncher, code, serviceName)
                            } else {
                                WausAreasActivity.start(activity, destinationLauncher, code, serviceName, filterModel)
                            }
                        }
                        FilterActionType.CheckInOut -> {
                            CheckInOutActivity.start(activity, checkInOutLauncher, filterModel)
                        }
                        FilterActionType.RoomInfo -> {
                            WausRoomInfoActivity.start(activity, roomInfoLauncher, filterModel)
                        }
                        FilterActionType.Search -> {
                            // The view model gets a snapshot, so later filter edits on this screen
                            // do not change the request it acts on.
                            viewModel.startActivity(filterModel.clone())
                            FBSendEvent.getInstance().sendWausEvent("waus_main_search", code)
                        }
                        else -> {}
                    }
                },
                onClickRecentAccommodation = {
                    WausAccommodationDetailActivity.startActivity(activity, WausFilterModel(), it)
                    FBSendEvent.getInstance().sendWausEvent("waus_main_recent_search_click", filterModel.code)
                },
                onCouponDownload = {
                    CouponDownloadActivity.start(activity, it)
                },
                onClickBanner = { name, _ ->
                    AnalyticsLogger.getInstance().logBannerClick("banner_{code}_main".replace("{code}", filterModel.code), name)

                    FBSendEvent.getInstance().sendWausEvent("waus_main_banner_click", filterModel.code)
                },
                onPopularItemClick = {
                    val copiedFilter = filterModel.clone()
                    copiedFilter.setPopularAreaData(it)

                    viewModel.startActivity(copiedFilter)
                    FBSendEvent.getInstance().sendWausEvent("waus_main_popular_click", code)
                },
                onRequestSignIn = {
                    startSignIn()
                },
                onClickMore = { section, url ->
                    val uri = Uri.parse(url)

                    LinkUtil.handleUriLink(activity, uri, object : LinkUtil.UriLinkCallback() {
                        // Coupon links open the download screen directly.
                        override fun onCouponCode(code: String) {
                            CouponDownloadActivity.start(activity, code)
                        }

                        // Links that LinkUtil cannot route open in the in-app web view.
                        override fun onUnhandledUrl(url: String) {
                            WebViewActivity.startActivity(activity, url)
                        }
                    })

                    AnalyticsLogger.getInstance().logSectionClick(
                        "good_{code}_main".replace("{code}", filterModel.code),
                        section.title
                    )
                },
                onClickGoodsWishList = { item, checked ->
                    viewModel.requestWishListByGoods(item, checked)
                },
                onClickGoodsInSection = { section, goods ->
                    GoodsDetailActivity.start(activity, goods.goodsId, goods)

                    AnalyticsLogger.getInstance().logItemClick(
                        "good_{code}_main".replace("{code}", filterModel.code),
                        section.title,
                        itemId = goods.goodsId.toDouble(),
                        itemName = goods.goodsName,
                        itemType = AnalyticsItemType.ACTIVITY
                    )
                },
                onClickAccommodationWishList = { id, selected ->
                    viewModel.requestWishListByAccommodation(id, selected)
                },
                onClickAccommodationInSection = { section, accommodation ->
                    WausAccommodationDetailActivity.startActivity(activity, WausFilterModel(), accommodation)

                    AnalyticsLogger.getInstance().logItemClick(
                        "good_{code}_main".replace("{code}", filterModel.code),
                        section.title,
                        itemId = accommodation.id.toDouble(),
                        itemName = accommodation.title,
                        itemType = AnalyticsItemType.ACCOMMODATION
                    )
                }
            )

            // The adapter was assigned just above, so this cast cannot fail here.
            val adapter = binding.recyclerView.adapter as WausMainListAdapter
            // The search row is placed before the main request so it shows while the sections
            // load.
            adapter.putSearchItem(filterModel)

            // The sections arrive later through mainListLiveData.
            viewModel.requestMain(activity, code)
        }

        viewModel.mainListLiveData.observe(viewLifecycleOwner) { items ->
            val adapter = binding.recyclerView.adapter as WausMainListAdapter
            // Fills the adapter with the sections loaded by requestMain.
            adapter.putItems(items)
        }

        viewModel.refreshRecentItemLiveData.observe(viewLifecycleOwner) { items ->
            val adapter = binding.recyclerView.adapter as WausMainListAdapter
            // Fed by refreshRecentItem, which onResume calls on every resume after the first.
            adapter.refreshRecentItem(items)
        }

        viewModel.changedFilterEvent.observe(viewLifecycleOwner) {
            // A safe cast, so a filter change that arrives before the adapter exists is ignored.
            val adapter = binding.recyclerView.adapter as? WausMainListAdapter

            adapter?.putSearchItem(filterModel)
        }

        // This parameter shadows the field and is the model handed to viewModel.startActivity; an
        // area search opens the results list, and any other type opens a single accommodation.
        viewModel.startActivityEvent.observe(viewLifecycleOwner) { filterModel ->
            if (filterModel.type == WausRequiredFilterModel.Type.AREA) {
                WausAccommodationsActivity.start(activity, filterModel)
            } else {
                WausAccommodationDetailActivity.startActivity(activity, filterModel)
            }
        }

        viewModel.finishEvent.observe(viewLifecycleOwner) {
            // Closes the whole host activity, not just this fragment.
            activity.finish()
        }

        viewModel.internalErrorResponseLiveData.observe(viewLifecycleOwner) {
            // Only a generic message is shown; the payload of the error is not used.
            ToastUtils.showToast(this, StringResources.internalErrorMessage)
        }

        // initFilterData takes an Intent, so the service code is wrapped in a new one under the
        // same "code" key.
        val intent = Intent().apply {
            putExtra("code", serviceCode)
        }

        // Called after all observers are attached and again whenever the view is recreated, so
        // each new view gets a fresh adapter.
        viewModel.initFilterData(intent)
    }
}
