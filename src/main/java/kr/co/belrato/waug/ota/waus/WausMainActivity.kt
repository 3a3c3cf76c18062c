/*
 * Shows the main screen for one accommodation service, identified by a code read from the
 * launching intent or deep link. The view model first supplies the initial filter, which is copied
 * into the shared filterModel; the list adapter is then built with click callbacks, and the main
 * data is requested. Child screens return through the three launchers, which write into
 * filterModel and call changedFilter so the adapter redraws its search item. Searches and
 * popular-area clicks pass a clone of the filter to startActivity, and the view model's start
 * event picks the list or detail screen.
 */
package kr.co.belrato.waug.ota.waus

import analytics.AnalyticsItem
import analytics.AnalyticsLogger
import logging.logBannerClick
import logging.logItemClick
import logging.logSectionClick as logLinkClick
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.WausMainBinding
import filter.FilterActionType
import kr.co.belrato.core.common.utils.IntentUtils
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.WausRequiredFilterModel
import kr.co.belrato.waug.ota.CheckInOutActivity
import kr.co.belrato.waug.ota.waus.adapters.main.WausMainListAdapter
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.viewModels.ota.waus.WausMainViewModel
import kr.co.belrato.waug.webview.WebViewActivity

/**
 * The annotation names WausBaseActivity as the base, and startSignIn and the onSuccessToSignIn
 * hook overridden below are inherited through it.
 */
@AndroidEntryPoint(WausBaseActivity::class)
class WausMainActivity : Hilt_WausMainActivity() {
    private lateinit var binding: WausMainBinding
    private val viewModel: WausMainViewModel by viewModels()

    /**
     * This is the shared, mutable filter state. The launchers write to it and the adapter's search
     * item reads it. Searches get a clone, so later edits here do not reach a screen that has
     * already started.
     */
    internal val filterModel = WausFilterModel()

    /**
     * onResume runs right after onCreate, and onCreate already triggers the first main load. This
     * flag lets later resumes refresh the recent items without reloading on the first one.
     */
    private var isFirstRun = true

    internal val destinationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val intent = result.data
            if (result.resultCode == RESULT_OK && intent != null) {
                // A destination extra takes precedence. The accommodation branch needs both the id
                // and the name extras. If neither is present, filterModel is left unchanged, but
                // changedFilter is still called.
                if (intent.hasExtra("destination")) {
                    filterModel.setDestinationData(IntentUtils.getExtra(intent, "destination", AccommodationDestinationDTO::class.java))
                } else if (intent.hasExtra("accommodationId") && intent.hasExtra("accommodationName")) {
                    val accommodationId = intent.getLongExtra("accommodationId", 0L)
                    val accommodationName = intent.getStringExtra("accommodationName") ?: ""
                    filterModel.setAccommodationData(accommodationId, accommodationName)
                }
                // The view model answers through changedFilterEvent, whose observer pushes the
                // updated filterModel back into the adapter's search item.
                viewModel.changedFilter()
            }
        }

    internal val checkInOutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val intent = result.data
            if (result.resultCode == RESULT_OK && intent != null) {
                // A missing date extra is stored as an empty string, not null.
                filterModel.setCheckInOutData(
                    intent.getStringExtra("changedCheckInDate") ?: "",
                    intent.getStringExtra("changedCheckOutDate") ?: ""
                )
                viewModel.changedFilter()
            }
        }

    internal val roomInfoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val intent = result.data
            if (result.resultCode == RESULT_OK && intent != null) {
                filterModel.setRoomInfoData(IntentUtils.getExtra(intent, "roomInfo", WausRequiredFilterModel.HotelRoom::class.java))
                viewModel.changedFilter()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WausMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // This observer copies the code and service name and replaces all classifications. It then
        // builds a new adapter each time it emits, so earlier list contents are dropped.
        viewModel.initFilterLiveData.observe(this) { item ->
            filterModel.apply {
                code = item.code
                serviceName = item.serviceName
                classifications.clear()
                classifications.addAll(item.classifications)
            }

            // The callbacks below capture these values as they are now. Some callbacks instead
            // read filterModel.code when the click happens.
            val code = filterModel.code
            val serviceName = filterModel.serviceName

            binding.toolbar.title = serviceName
            binding.recyclerView.adapter = WausMainListAdapter(
                { type ->
                    when (type) {
                        FilterActionType.Suggestion -> {
                            // The camping_glamping service uses the search screen to choose a
                            // destination. Every other code uses the area list, which also
                            // receives the current filter.
                            if (code == "camping_glamping") {
                                WausSearchActivity.start(this, destinationLauncher, code, serviceName)
                            } else {
                                WausAreasActivity.start(this, destinationLauncher, code, serviceName, filterModel)
                            }
                        }

                        FilterActionType.CheckInOut -> {
                            CheckInOutActivity.start(this, checkInOutLauncher, filterModel)
                        }

                        FilterActionType.RoomInfo -> {
                            WausRoomInfoActivity.start(this, roomInfoLauncher, filterModel)
                        }

                        FilterActionType.Search -> {
                            // A clone is passed, so the search runs with a snapshot of the filter.
                            viewModel.startActivity(filterModel.clone())
                            FBSendEvent.getInstance().sendWausEvent("waus_main_search", code)
                        }

                        else -> {
                        }
                    }
                },
                { item ->
                    WausAccommodationDetailActivity.startActivity(this, WausFilterModel(), item)
                    // A recent-search click opens the detail screen with a fresh, empty filter,
                    // not the current one.
                    FBSendEvent.getInstance().sendWausEvent("waus_main_recent_search_click", filterModel.code)
                },
                { item ->
                    CouponDownloadActivity.start(this, item)
                },
                { bannerName, _ ->
                    AnalyticsLogger.instance.logBannerClick("banner_{code}_main".replace("{code}", filterModel.code), bannerName)
                    // The analytics name above is built from a template. For example, with code
                    // "hotel" the banner is logged as "banner_hotel_main".
                    FBSendEvent.getInstance().sendWausEvent("waus_main_banner_click", filterModel.code)
                },
                { item ->
                    val copyModel = filterModel.clone()
                    // The popular area is applied only to the copy, so the filter shown on the
                    // main screen keeps its own destination.
                    copyModel.setPopularAreaData(item)
                    viewModel.startActivity(copyModel)
                    FBSendEvent.getInstance().sendWausEvent("waus_main_popular_click", code)
                },
                { startSignIn() },
                { section, url ->
                    LinkUtil.handleUriLink(this, Uri.parse(url), object : LinkUtil.UriLinkCallback() {
                        // Coupon-code links open the coupon download screen, and other unhandled
                        // links open a web view. The analytics log below runs whichever way the
                        // link was handled.
                        override fun onCouponCode(code: String) {
                            CouponDownloadActivity.start(this@WausMainActivity, code)
                        }

                        override fun onUnhandledUrl(url: String) {
                            WebViewActivity.startActivity(this@WausMainActivity, url)
                        }
                    })
                    // With code "hotel", the section click is logged under "good_hotel_main" with
                    // the section title.
                    AnalyticsLogger.instance.logLinkClick("good_{code}_main".replace("{code}", filterModel.code), section.title)
                },
                { item, isWished ->
                    viewModel.requestWishListByGoods(item, isWished)
                },
                { section, item ->
                    GoodsDetailActivity.start(this, item.goodsId, item)
                    // The analytics API takes the item id as a Double, so goodsId is converted.
                    AnalyticsLogger.instance.logItemClick("good_{code}_main".replace("{code}", filterModel.code), section.title, itemId = item.goodsId.toDouble(), itemName = item.goodsName, itemType = AnalyticsItem.AnalyticsItemType.ACTIVITY)
                },
                { accommodationId, isWished ->
                    viewModel.requestWishListByAccommodation(accommodationId, isWished)
                },
                { section, item ->
                    WausAccommodationDetailActivity.startActivity(this, WausFilterModel(), item)
                    AnalyticsLogger.instance.logItemClick("good_{code}_main".replace("{code}", filterModel.code), section.title, itemId = item.id.toDouble(), itemName = item.title, itemType = AnalyticsItem.AnalyticsItemType.ACCOMMODATION)
                }
            )
            (binding.recyclerView.adapter as WausMainListAdapter).putSearchItem(filterModel)
            // The main list is requested only after the filter is known and the adapter exists, so
            // the results have an adapter to land in.
            viewModel.requestMain(this, code)
        }

        // Replaces the adapter's sections with the loaded list.
        viewModel.mainListLiveData.observe(this) { list ->
            (binding.recyclerView.adapter as WausMainListAdapter).putItems(list)
        }

        // Updates only the recent-item part of the list. It is triggered by refreshRecentItem on
        // later resumes.
        viewModel.refreshRecentItemLiveData.observe(this) { list ->
            (binding.recyclerView.adapter as WausMainListAdapter).refreshRecentItem(list)
        }

        viewModel.changedFilterEvent.observe(this) {
            (binding.recyclerView.adapter as? WausMainListAdapter)?.putSearchItem(filterModel)
        }

        // An AREA result opens the accommodation list. Any other type goes straight to the detail
        // screen.
        viewModel.startActivityEvent.observe(this) { item ->
            if (item.type == WausRequiredFilterModel.Type.AREA) {
                WausAccommodationsActivity.start(this, item)
            } else {
                WausAccommodationDetailActivity.startActivity(this, item)
            }
        }

        viewModel.finishEvent.observe(this) {
            finish()
        }

        // Any internal error shows a message and closes the screen.
        viewModel.internalErrorResponseLiveData.observe(this) {
            showToast(StringResources.internalErrorMessage)
            finish()
        }

        // This is called last, so every observer above is registered before the view model emits
        // the initial filter.
        viewModel.initFilterData(intent)
    }

    override fun onPause() {
        // The code comes from the intent, not from filterModel, so it is available even before the
        // filter is initialised. It falls back to an empty string.
        FBSendEvent.getInstance().sendWausEvent("waus_main_exit", getStringValue(intent, EXTRA_CODE) ?: "")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendWausEvent("waus_main_enter", getStringValue(intent, EXTRA_CODE) ?: "")
        // Only the first resume is skipped. Each later resume refreshes the recent items.
        if (isFirstRun) {
            isFirstRun = false
            return
        }

        // Reloads the recent items for the current filter code after the user returns from another
        // screen.
        viewModel.refreshRecentItem(this, filterModel.code)
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than a cancel reloads the main data, using the code from the intent.
        if (result.resultCode != RESULT_CANCELED) {
            viewModel.requestMain(this, getStringValue(intent, EXTRA_CODE) ?: "")
        }
    }

    /**
     * A view intent carries its values as URI query parameters; any other intent carries them as
     * string extras. For example, a URI query of code=hotel yields "hotel".
     */
    private fun getStringValue(intent: Intent, key: String): String? {
        return if (Intent.ACTION_VIEW == intent.action) {
            // The elvis return exits the method with null when the intent has no data URI or lacks
            // the parameter.
            intent.data?.getQueryParameter(key) ?: return null
        } else {
            intent.getStringExtra(key)
        }
    }

    companion object {
        /**
         * This key names both the string extra and the deep-link query parameter.
         */
        const val EXTRA_CODE = "code"
    }
}
