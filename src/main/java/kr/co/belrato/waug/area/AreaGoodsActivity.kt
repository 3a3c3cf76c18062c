/*
 * Shows a paged, filterable list of goods for one area, driven by the filter model the view model
 * publishes. Each filterLiveData emission stores the model, binds the filter chips, sort bar, card
 * adapter and floating map and filter buttons, then requests page 0. Each goodsLiveData emission
 * hands that page to the adapter, rebuilds the chips and total count, and updates the paging
 * flags. The page, isLoading and isLoadMore fields are shared by requestAreaGoods, the scroll
 * listener and the goods and error observers. viewModel.init(intent) is called last, after every
 * observer is registered.
 */
package kr.co.belrato.waug.area

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import app.sortoption.SortOptions as SortTypeMapper
import sort.SortViewBinder
import animator.BottomButtonAnimator
import databinding.ActivityAreaGoodsBinding
import kr.co.belrato.waug.adapter.GoodsCardListAdapter
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.dialogs.bottomSheet.SortBottomSheetDialogFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.model.AreaFilterModel
import kr.co.belrato.waug.viewModels.AreaGoodsViewModel
import scroll.GoodsScrollListener
import progress.ProgressBarUtil
import app.booking.model.ListLayout as CardType
import filter.FilterBinder

@AndroidEntryPoint(BaseActivity::class)
class AreaGoodsActivity : Hilt_AreaGoodsActivity() {
    companion object {
        /**
         * Adds categoryId and areaSightId only when non-null, so those keys are absent rather than
         * null. NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP brings an
         * existing instance forward, clearing activities above it.
         */
        fun start(
            context: Context,
            areaId: Long,
            cardType: CardType,
            categoryId: Long? = null,
            areaSightId: Long? = null,
            sortKey: String? = "",
            isOpenMap: Boolean = false,
        ) {
            val intent = Intent(context, AreaGoodsActivity::class.java)
            intent.putExtra("areaId", areaId)
            categoryId?.let {
                intent.putExtra("categoryId", it)
            }
            areaSightId?.let {
                intent.putExtra("areaSightId", it)
            }
            intent.putExtra("sortKey", sortKey)
            intent.putExtra("isOpenMap", isOpenMap)
            intent.putExtra("cardType", cardType)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        /**
         * Carries the whole filter model as one JSON string under a single key, instead of the
         * separate extras that start uses.
         */
        fun startWithFilter(context: Context, areaFilterModel: AreaFilterModel) {
            val intent = Intent(context, AreaGoodsActivity::class.java)
            intent.putExtra("areaFilterModel", areaFilterModel.toJsonString())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityAreaGoodsBinding
    private val viewModel: AreaGoodsViewModel by viewModels()
    /**
     * Assigned only in the filter observer, so requestAreaGoods and the goods observer must not
     * run before the first filter emission.
     */
    private lateinit var areaFilterModel: AreaFilterModel
    /**
     * Zero means no filter has arrived yet; onPause and onResume skip their analytics events while
     * it stays zero.
     */
    private var areaId: Long = 0L
    private lateinit var layoutFloatingBtnAnimatorUtil: BottomButtonAnimator
    /**
     * Lets the filter observer send the first enter event exactly once; later enter events come
     * from onResume.
     */
    private var isInit = false

    /**
     * Blocks scroll-triggered loads until the adapter they cast to exists.
     */
    private var isInitAdapter = false
    private var isLoadMore = true
    private var isLoading = false

    /**
     * Zero-based page index, reset by a refresh and advanced by each next-page request.
     */
    private var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAreaGoodsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A local var that the goods observer captures and clears, so the map opens only after the
        // first goods response.
        var isOpenMap = intent.getBooleanExtra("isOpenMap", false)

        layoutFloatingBtnAnimatorUtil = BottomButtonAnimator(binding.layoutFloatingBtn.root)

        // Every emission rebuilds the bindings and ends with a refresh, so the list restarts from
        // page 0 for the new filter.
        viewModel.filterLiveData.observe(this) { res ->
            areaId = res.areaId
            areaFilterModel = res
            if (!isInit) {
                isInit = true
                FBSendEvent.instance.sendEvent("area_goods_enter", bundleOf("area_idx" to areaId))
            }

            binding.areaNameText.text = areaFilterModel.areaName

            FilterBinder.bind(
                filterRoot = binding.layoutFilter,
                onResetAll = {
                    areaFilterModel.resetAll()
                    requestAreaGoods()
                },
                onToggle = { item ->
                    areaFilterModel.resetItem(item as AreaFilterModel.AreaFilterCellModel)
                    requestAreaGoods()
                },
                onProcessChange = { count ->
                    checkFilterButton(count)
                }
            )

            // This local is captured by both the click handler and the sheet callback, so the
            // sheet reopens on the last chosen index.
            var sortType = SortTypeMapper.toIndex(areaFilterModel.sortType)
            SortViewBinder.bind(
                root = binding.layoutSort,
                initialIndex = sortType,
                initialCardType = areaFilterModel.cardType,
                onClick = {
                    SortBottomSheetDialogFragment.show(this, sortType) { index ->
                        sortType = index
                        SortViewBinder.setSortType(binding.layoutSort, index)
                        areaFilterModel.sortType = SortTypeMapper.toSortType(index)
                        requestAreaGoods()
                        // Logs the index as round-tripped through toSortType and back through
                        // toIndex.
                        FBSendEvent.instance.sendEvent("area_goods_sort_click", bundleOf("area_idx" to areaFilterModel.areaId, "sort_type" to SortTypeMapper.toIndex(areaFilterModel.sortType)))
                    }
                },
                onCardTypeChange = { cardType ->
                    areaFilterModel.cardType = cardType
                    (binding.recyclerView.adapter as GoodsCardListAdapter).changeCardType(areaFilterModel.cardType)
                }
            )
            binding.recyclerView.adapter = GoodsCardListAdapter(
                binding.recyclerView,
                onRequestSignIn = {
                    startSignIn()
                },
                onClickWishList = { item, isSignIn ->
                    viewModel.requestWishListByGoods(item, isSignIn)
                },
                onItemClick = { item ->
                    GoodsDetailActivity.start(this, item.goodsId, goodsDto = item)
                    FBSendEvent.instance.sendEvent("area_goods_item_click", bundleOf("area_idx" to areaId, "good_idx" to item.goodsId))
                }
            )
            binding.layoutFloatingBtn.btnMap.clicksDelay().subscribe {
                AreaMapActivity.start(this, areaFilterModel)
                FBSendEvent.instance.sendEvent("area_goods_map_click", bundleOf("area_idx" to areaId))
            }

            binding.layoutFloatingBtn.btnFilter.clicksDelay().subscribe {
                AreaFilterActivity.start(this, areaFilterModel)
                FBSendEvent.instance.sendEvent("area_goods_filter_click", bundleOf("area_idx" to areaId))
            }

            // Set only after the adapter is assigned, so the scroll listener's request path finds
            // a GoodsCardListAdapter.
            isInitAdapter = true
            requestAreaGoods()
        }

        viewModel.goodsLiveData.observe(this) { entity ->
            val list = areaFilterModel.getFilterCellList(this).toArrayList()
            // The chips are rebuilt from the model on every page response.
            FilterBinder.setItems(
                root = binding.layoutFilter,
                items = list
            )

            SortViewBinder.setTotalCount(binding.layoutSort, entity.totalCount)

            // The floating buttons show only when the model yields at least one filter cell.
            checkFilterButton(list.size)
            val adapter = binding.recyclerView.adapter as GoodsCardListAdapter

            // Emptiness below is judged on the adapter's whole content, not on this page alone.
            adapter.putItems(entity.goods, areaFilterModel.cardType)
            binding.emptyView.visibility = if (adapter.isEmptyItems()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // An empty page ends paging: if page 3 returns no goods, scrolling to the end stops
            // requesting until the next refresh sets isLoadMore back to true.
            isLoadMore = entity.goods.isNotEmpty()
            isLoading = false
            if(isOpenMap) {
                isOpenMap = false
                AreaMapActivity.start(this, areaFilterModel)
            }
        }

        viewModel.loading.observe(this) { isVisible ->
            ProgressBarUtil.setVisible(binding.progressBar, isVisible)
        }
        viewModel.finishEvent.observe(this) {
            finish()
        }

        // Uses a safe cast because an error can arrive before the first filter emission creates
        // the adapter.
        viewModel.internalErrorResponseLiveData.observe(this) {
            (binding.recyclerView.adapter as? GoodsCardListAdapter)?.apply {
                binding.emptyView.visibility = if (isEmptyItems()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // Stops paging after an error; only a refresh sets isLoadMore back to true.
            isLoadMore = false
            isLoading = false
        }

        // Called after every observer is registered.
        viewModel.init(intent)
    }

    override fun onPause() {
        // The scroll listener is attached only between onResume and onPause, so no page loads are
        // triggered while paused.
        binding.recyclerView.removeOnScrollListener(onScrollListener)
        if (areaId == 0L) {
            super.onPause()
            return
        }
        FBSendEvent.instance.sendEvent("area_goods_exit", bundleOf("area_idx" to areaId))

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.recyclerView.addOnScrollListener(onScrollListener)

        // Before the first filter emission the observer sends the enter event itself, so this path
        // only fires on later resumes, such as returning from another screen.
        if (!isInit) return
        if (areaId == 0L) return
        FBSendEvent.instance.sendEvent("area_goods_enter", bundleOf("area_idx" to areaId))
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than cancelled reloads the list from page 0.
        if (result.resultCode != RESULT_CANCELED) {
            requestAreaGoods()
        }
    }

    private fun requestAreaGoods(isRefresh: Boolean = true) {
        // Next-page requests are dropped while a page is in flight; a refresh always proceeds.
        // isLoading is cleared only by the goods or error observers.
        if (isLoading && !isRefresh) return
        // A refresh resets the paging state and clears the adapter, so a list that had reached
        // page 4 requests page 0 again.
        if (isRefresh) {
            page = 0
            isLoading = false
            isLoadMore = true

            (binding.recyclerView.adapter as GoodsCardListAdapter).clearAdapter()
        } else {
            // A next-page request advances the index, for example from 2 to 3.
            page++
        }
        // Cleared again only when the goods or error observer handles the response.
        isLoading = true

        viewModel.requestAreaGoods(page, areaFilterModel)
    }

    /**
     * onScrolledToEnd asks for the next page only once the adapter exists, more pages remain and
     * no request is pending. onScrolled passes isHide when dy exceeds the button layout's height
     * while its alpha is 1. It passes isShow when dy is negative while its alpha is 0, so at most
     * one of the two is true for a given dy.
     */
    private val onScrollListener = GoodsScrollListener(
        onScrolledToEnd = {
            if (isInitAdapter) {
                if (isLoadMore && !isLoading) requestAreaGoods(false)
            }
        },
        onScrolled = { dy ->
            val showShowFloatingButton = dy > binding.layoutFloatingBtn.root.height && binding.layoutFloatingBtn.root.alpha == 1f
            val hideFloatingButton = dy < 0 && binding.layoutFloatingBtn.root.alpha == 0f

            layoutFloatingBtnAnimatorUtil.animate(
                isHide = showShowFloatingButton,
                isShow = hideFloatingButton
            )
        }
    )

    private fun checkFilterButton(processCount: Int) {
        // GONE removes the buttons from layout when the count is zero.
        binding.layoutFloatingBtn.buttons.visibility = if (processCount > 0) View.VISIBLE else View.GONE
    }
}
