/*
 * Shows a native "special" page for a special code taken from an extra or from the last path
 * segment of a deep link, and hands codes that SpecialManager does not support natively to
 * SpecialWebViewActivity. onCreate asks the view model for the page model; each model that arrives
 * builds a new SpecialListAdapter and re-subscribes the observers for page info, categories,
 * search and goods, all of which capture that model. Goods are paged through requestSpecialGoods,
 * which shares page, isLoading, isLoadMore and isResetPending with the scroll listener, the goods
 * and error observers and runPendingReset. A requestSpecialGoods call made before any page model
 * has arrived does nothing, because it reads the model from specialPageLiveData.
 */
package kr.co.belrato.waug.specials

import analytics.Analytics
import analytics.AnalyticsItemType
import analytics.sendBannerClick
import analytics.sendItemClick
import analytics.sendLinkClick
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import co.ab180.airbridge.Airbridge
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivitySpecialBinding
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.MenuRes
import kr.co.belrato.waug.bases.BaseActivity as SpecialBaseActivity
import kr.co.belrato.waug.dialogs.bottomSheet.SortBottomSheetDialogFragment
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.model.remoteConfig.specials.SpecialPageModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.ota.waus.WausAccommodationDetailActivity
import kr.co.belrato.waug.specials.adapters.SpecialListAdapter
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.viewModels.SpecialViewModel
import kr.co.belrato.waug.webview.WebViewActivity
import loading.LoadingHelper
import scroll.EndlessScrollListener
import app.sortoption.SortOptions as SortTypeMapper

@AndroidEntryPoint(SpecialBaseActivity::class)
class SpecialActivity : Hilt_SpecialActivity() {
    /**
     * Any result other than RESULT_CANCELED reloads the page model, and its observer then builds a
     * fresh adapter and re-subscribes everything.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode != RESULT_CANCELED) {
            requestSpecialPageModel()
        }
    }

    companion object {
        /**
         * categoryId is stored only when non-null, so onCreate's hasExtra check tells "no
         * category" apart from a real id. FLAG_ACTIVITY_NEW_TASK lets a context that is not an
         * Activity start the screen.
         */
        fun startActivity(
            context: Context,
            specialCode: String,
            categoryId: Int? = null
        ) {
            val goIntent = Intent(context, SpecialActivity::class.java)
            goIntent.putExtra("specialCode", specialCode)
            categoryId?.let {
                goIntent.putExtra("categoryId", categoryId)
            }
            goIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(goIntent)
        }
    }

    /**
     * Comes from specialGoodsLoadMoreLiveData and is set back to true on each reset; while false,
     * reaching the end of the list requests nothing.
     */
    private var isLoadMore = true
    // Loads the next page once the list is scrolled to its end
    private val onScrollListener: EndlessScrollListener = EndlessScrollListener {
        if (isLoadMore && !isLoading) {
            requestSpecialGoods(false)
        }
    }
    /**
     * Zero-based index of the last goods page requested.
     */
    private var page = 0
    private val viewModel: SpecialViewModel by viewModels()
    private lateinit var binding: ActivitySpecialBinding

    private var specialCode: String = ""
    /**
     * True from a page-model or goods request until its result or an error arrives; it blocks
     * scroll paging in that time.
     */
    private var isLoading = false
    /**
     * Set when a reset is asked for during a request; runPendingReset runs it when that request
     * ends.
     */
    private var isResetPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySpecialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // From the extra, or from the last path segment of a deep link
        specialCode = when {
            intent.hasExtra("specialCode") -> intent.getStringExtra("specialCode") ?: ""
            intent.action == Intent.ACTION_VIEW -> intent.data?.lastPathSegment ?: ""
            else -> ""
        }

        // An empty code closes the screen. A code that is not supported natively opens the web
        // page instead, and this activity closes.
        if (specialCode.isEmpty()) {
            finish()
            return
        } else if (SpecialManager.isSupportNative(specialCode).not()) {
            SpecialWebViewActivity.launch(this, specialCode)
            finish()
            return
        }

        // -1 means no category. The Int extra is widened to Long so both sources share one type.
        var goodCategoryIdx: Long = -1
        if (intent.hasExtra("categoryId")) {
            goodCategoryIdx = intent.getIntExtra("categoryId", -1).toLong()
        } else if (intent.action == Intent.ACTION_VIEW) {
            // A non-numeric value, for example cat=abc, makes toLong throw; the exception is
            // swallowed, so the value stays -1, while cat=12 gives 12.
            try {
                intent.data?.getQueryParameter("cat")?.let { goodCategoryIdx = it.toLong() }
            } catch (e: Exception) {
            }
        }
        // A recreated screen has opened the category's goods screen already.
        if (savedInstanceState != null) goodCategoryIdx = -1

        // A sortKey from the deep link overrides the sortType of every page model this observer
        // receives, including one reloaded after sign-in.
        var sort = ""
        if (intent.action == Intent.ACTION_VIEW) {
            intent.data?.getQueryParameter("sortKey")?.let { sort = it }
        }

        viewModel.specialPageLiveData.observe(this) { specialPageModel ->
            if (sort.isNotEmpty()) {
                specialPageModel.sortType = sort
            }

            binding.toolbar.title = specialPageModel.specialPageTitle.content

            // Each click callback routes to a screen and to analytics. The Firebase event name is
            // picked from the special code, and codes outside the eight listed send no Firebase
            // event.
            val specialListAdapter = SpecialListAdapter(
                binding.recyclerView,
                specialPageModel,
                onCouponDownload = { code -> CouponDownloadActivity.start(this, code) },
                onClickMiddleBanner = { title, url ->
                    Analytics.get().sendBannerClick(specialPageModel.bannerCode, title)

                    val params = bundleOf(
                        "url" to url
                    )
                    when (specialCode) {
                        "airtel" -> FBSendEvent.getInstance2().sendEvent("special_air_tel_banner_click", params)
                        "eurail" -> FBSendEvent.getInstance2().sendEvent("special_eurail_banner_click", params)
                        "pickup" -> FBSendEvent.getInstance2().sendEvent("special_pickup_banner_click", params)
                        "jr" -> FBSendEvent.getInstance2().sendEvent("special_jr_banner_click", params)
                        "fnb" -> FBSendEvent.getInstance2().sendEvent("special_fnb_banner_click", params)
                        "golf" -> FBSendEvent.getInstance2().sendEvent("special_golf_banner_click", params)
                        "stay" -> FBSendEvent.getInstance2().sendEvent("special_stay_banner_click", params)
                        "usim" -> FBSendEvent.getInstance2().sendEvent("special_usim_banner_click", params)
                    }
                },
                onClickSort = { index ->
                    SortBottomSheetDialogFragment.show(this, index) { i ->
                        specialPageModel.sortType = SortTypeMapper.toSortType(i)
                        // Uses the default reset, so paging restarts at page 0 with the new sort;
                        // if a request is in flight, the reset is queued instead.
                        requestSpecialGoods()
                    }
                },
                onClickGoods = {
                    GoodsDetailActivity.start(this, it.goodsId, it)
                    val params = bundleOf(
                        "good_idx" to it.goodsId
                    )
                    when (specialPageModel.specialCode) {
                        "airtel" -> FBSendEvent.getInstance2().sendEvent("special_air_tel_good_click", params)
                        "eurail" -> FBSendEvent.getInstance2().sendEvent("special_eurail_good_click", params)
                        "pickup" -> FBSendEvent.getInstance2().sendEvent("special_pickup_good_click", params)
                        "jr" -> FBSendEvent.getInstance2().sendEvent("special_jr_good_click", params)
                        "fnb" -> FBSendEvent.getInstance2().sendEvent("special_fnb_good_click", params)
                        "golf" -> FBSendEvent.getInstance2().sendEvent("special_golf_good_click", params)
                        "stay" -> FBSendEvent.getInstance2().sendEvent("special_stay_good_click", params)
                        "usim" -> FBSendEvent.getInstance2().sendEvent("special_usim_good_click", params)
                    }
                },
                onRequestSignIn = {
                    startSignIn()
                },
                onClickMore = { sectionData, url ->
                    val context = binding.root.context
                    LinkUtil.handleUriLink(context, Uri.parse(url), object : LinkUtil.UriLinkCallback() {
                        // Coupon links open the coupon download screen; URLs that LinkUtil reports
                        // as unhandled open in the in-app web view.
                        override fun onCouponCode(code: String) {
                            CouponDownloadActivity.start(context, code)
                        }

                        override fun onUnhandledUrl(url: String) {
                            WebViewActivity.startActivity(context, url)
                        }
                    })

                    Analytics.get().sendLinkClick(specialPageModel.goodSectionCode, sectionData.title)
                },
                onClickGoodsWishList = { good, isActive ->
                    viewModel.requestWishListByGoods(good, isActive)
                },
                onClickGoodsInSection = { sectionData, goods ->
                    GoodsDetailActivity.start(this, goods.goodsId, goods)

                    Analytics.get().sendItemClick(
                        specialPageModel.goodSectionCode, sectionData.title,
                        itemId = goods.goodsId.toDouble(), itemName = goods.goodsName, itemType = AnalyticsItemType.ACTIVITY
                    )

                    val params = bundleOf(
                        "good_idx" to goods.goodsId
                    )
                    when (specialPageModel.specialCode) {
                        "airtel" -> FBSendEvent.getInstance2().sendEvent("special_air_tel_good_click", params)
                        "eurail" -> FBSendEvent.getInstance2().sendEvent("special_eurail_good_click", params)
                        "pickup" -> FBSendEvent.getInstance2().sendEvent("special_pickup_good_click", params)
                        "jr" -> FBSendEvent.getInstance2().sendEvent("special_jr_good_click", params)
                        "fnb" -> FBSendEvent.getInstance2().sendEvent("special_fnb_good_click", params)
                        "golf" -> FBSendEvent.getInstance2().sendEvent("special_golf_good_click", params)
                        "stay" -> FBSendEvent.getInstance2().sendEvent("special_stay_good_click", params)
                        "usim" -> FBSendEvent.getInstance2().sendEvent("special_usim_good_click", params)
                    }
                },
                onClickAccommodationWishList = { accommodationId, isActive ->
                    viewModel.requestWishListByAccommodation(accommodationId, isActive)
                },
                onClickAccommodationInSection = { section, accommodation ->
                    WausAccommodationDetailActivity.startActivity(this, WausFilterModel(), accommodation)

                    Analytics.get().sendItemClick(
                        specialPageModel.goodSectionCode, section.title,
                        itemId = accommodation.id.toDouble(), itemName = accommodation.title, itemType = AnalyticsItemType.ACCOMMODATION
                    )
                },
            )

            // Replaces any adapter from an earlier page model, so the casts in the observers below
            // always reach this adapter.
            binding.recyclerView.adapter = specialListAdapter

            // Observers from an earlier page model still capture that old model and category
            // index. Removing them first stops each emission from being handled twice.
            viewModel.specialInfoLiveData.removeObservers(this)
            viewModel.specialCategoriesLiveData.removeObservers(this)
            viewModel.searchClickEvent.removeObservers(this)
            viewModel.specialGoodsLiveData.removeObservers(this)
            viewModel.clearedSpecialGoodsLiveData.removeObservers(this)
            // Shows the empty view only when the adapter holds no items after the page info is
            // added.
            viewModel.specialInfoLiveData.observe(this) {
                (binding.recyclerView.adapter as SpecialListAdapter).putItems(it)
                binding.emptyView.visibility = if ((binding.recyclerView.adapter as SpecialListAdapter).itemCount == 0) View.VISIBLE else View.GONE
                // A category from the extra or the deep link opens that category's goods screen
                // the first time page info arrives. -1 means none was given.
                if (goodCategoryIdx != -1L) {
                    // Done once: resetting to -1 keeps later page-info emissions from opening the
                    // goods screen again.
                    SpecialGoodsActivity.startActivity(this@SpecialActivity, specialPageModel, goodCategoryIdx)
                    goodCategoryIdx = -1L
                }
                isLoading = false
                LoadingHelper.hide()
            }
            viewModel.specialCategoriesLiveData.observe(this) {
                // The categories become the filter on this same model, which the filter button
                // later passes on.
                specialPageModel.setFilter(it)
            }
            viewModel.searchClickEvent.observe(this) {
                // Opens ValdeZaActivity once for each remote-config entry whose code matches this
                // screen's code; if no entry matches, the search tap does nothing.
                FBRemoteConfig.getInstance().specialPageList.forEach { model ->
                    if (model.specialCode == this@SpecialActivity.specialCode) {
                        ValdeZaActivity.start(
                            this@SpecialActivity,
                            model
                        )
                    }
                }
            }

            // A plain goods result adds to the list that is already shown.
            viewModel.specialGoodsLiveData.observe(this) {
                bindGoods(specialPageModel, it)
            }

            // The cleared variant empties the goods rows first, so the result replaces the list
            // instead of adding to it.
            viewModel.clearedSpecialGoodsLiveData.observe(this) {
                (binding.recyclerView.adapter as SpecialListAdapter).clearGoodItems()
                bindGoods(specialPageModel, it)
            }

            // Sent only after every observer above is registered, so the result reaches this
            // adapter and this model.
            viewModel.requestSpecialPageInfo(specialPageModel)

            binding.filterLayout.filterButton.setOnClickListener {
                SpecialFilterActivity.start(this@SpecialActivity, specialPageModel)
            }
        }

        // Registered once, outside the page-model observer, because it uses no model; a null value
        // stops paging.
        viewModel.specialGoodsLoadMoreLiveData.observe(this) {
            isLoadMore = it ?: false
        }

        // On an error the loader closes and any queued reset runs, so a sort change made during
        // the failed request still takes effect.
        viewModel.internalErrorResponseLiveData.observe(this) {
            isLoading = false
            LoadingHelper.hide()
            runPendingReset()
        }

        // Sends the page view to both Analytics and Airbridge with the page's code and title.
        viewModel.pageView.observe(this) { page ->
            Analytics.get().trackPage(page.specialCode,page.specialPageTitle.content)
            Airbridge.trackEvent("waug_special_page_viewed",page.specialPageTitle.content,page.specialCode)
        }

        // Called after all observers are set up, so the first page model reaches them.
        requestSpecialPageModel()
    }

    /**
     * isLoading must be cleared before runPendingReset; otherwise requestSpecialGoods would see a
     * request in flight and queue the reset again.
     */
    private fun bindGoods(specialPageModel: SpecialPageModel, goods: List<GoodsDTO>) {
        (binding.recyclerView.adapter as SpecialListAdapter).putGoodItems(goods, specialPageModel.cardType)
        isLoading = false
        LoadingHelper.hide()
        runPendingReset()
    }

    private fun runPendingReset() {
        if (isResetPending) {
            // The flag is cleared before the request, so the reset cannot trigger itself again.
            isResetPending = false
            requestSpecialGoods()
        }
    }

    /**
     * With reset, paging restarts at page 0 and the loader is shown; otherwise the next page is
     * requested (0, 1, 2, ...). A call while a request is in flight is dropped, so scroll events
     * never issue overlapping page requests; a reset is queued and runs when that request ends.
     */
    private fun requestSpecialGoods(reset: Boolean = true) {
        if (isLoading) {
            if (reset) isResetPending = true
            return
        }

        // Before any page model has arrived nothing happens, and neither page nor the pending flag
        // changes.
        val model = viewModel.specialPageLiveData.value ?: return

        if (reset) {
            page = 0
            isLoading = false
            isLoadMore = true
            LoadingHelper.show(this)
        } else {
            // For example, after page 0 loads, reaching the end of the list requests page 1, then
            // page 2.
            ++page
        }

        isLoading = true
        viewModel.requestSpecialGoods(model, page)
    }

    /**
     * Sets isLoading so that scroll paging waits until page info or an error clears it.
     */
    private fun requestSpecialPageModel() {
        isLoading = true
        LoadingHelper.show(this)
        viewModel.requestSpecialPageModel(specialCode)
    }

    /**
     * The scroll listener is attached only while the screen is resumed, so paging never starts in
     * the background. The exit event here is paired with the enter event in onResume.
     */
    override fun onPause() {
        binding.recyclerView.removeOnScrollListener(onScrollListener)
        sendExitEvent()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.recyclerView.addOnScrollListener(onScrollListener)
        sendEnterEvent()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuRes.menu_special, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // searchClickEvent is observed only after a page model has arrived, by the observer set up
        // in onCreate.
        if (item.itemId == IdRes.action_search) {
            viewModel.searchClickEvent.call()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Codes outside the eight listed send no enter event; sendExitEvent uses the same list.
     */
    private fun sendEnterEvent() {
        when (specialCode) {
            "airtel" -> FBSendEvent.getInstance2().sendEvent("special_air_tel_enter")
            "eurail" -> FBSendEvent.getInstance2().sendEvent("special_eurail_enter")
            "pickup" -> FBSendEvent.getInstance2().sendEvent("special_pickup_enter")
            "jr" -> FBSendEvent.getInstance2().sendEvent("special_jr_enter")
            "fnb" -> FBSendEvent.getInstance2().sendEvent("special_fnb_enter")
            "golf" -> FBSendEvent.getInstance2().sendEvent("special_golf_enter")
            "stay" -> FBSendEvent.getInstance2().sendEvent("special_stay_enter")
            "usim" -> FBSendEvent.getInstance2().sendEvent("special_usim_enter")
        }
    }

    private fun sendExitEvent() {
        when (specialCode) {
            "airtel" -> FBSendEvent.getInstance2().sendEvent("special_air_tel_exit")
            "eurail" -> FBSendEvent.getInstance2().sendEvent("special_eurail_exit")
            "pickup" -> FBSendEvent.getInstance2().sendEvent("special_pickup_exit")
            "jr" -> FBSendEvent.getInstance2().sendEvent("special_jr_exit")
            "fnb" -> FBSendEvent.getInstance2().sendEvent("special_fnb_exit")
            "golf" -> FBSendEvent.getInstance2().sendEvent("special_golf_exit")
            "stay" -> FBSendEvent.getInstance2().sendEvent("special_stay_exit")
            "usim" -> FBSendEvent.getInstance2().sendEvent("special_usim_exit")
        }
    }
}
