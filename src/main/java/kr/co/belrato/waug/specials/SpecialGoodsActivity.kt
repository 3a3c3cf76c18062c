/*
 * Shows a paged list of goods for one special page, whose model arrives as JSON in the launching
 * intent. onCreate registers the LiveData observers and then sets the model into the view model.
 * The model observer binds the filter, sort and card-type controls, builds the list adapter and
 * loads page 0. Each goods or error response updates the list and clears the shared loading flag,
 * and scrolling to the end asks for the next page. A reset that comes in while a load is still in
 * flight is held in isResetPending and runs once that load ends. Enter, exit and item-click
 * analytics events are picked by specialCode.
 */
package kr.co.belrato.waug.specials

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import animator.BottomButtonAnimator
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivitySpecialGoodsBinding
import filter.FilterBinder
import kr.co.belrato.core.common.utils.IntentUtils
import kr.co.belrato.waug.adapter.GoodsCardListAdapter
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.dialogs.bottomSheet.SortBottomSheetDialogFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.model.remoteConfig.specials.SpecialPageModel
import kr.co.belrato.waug.viewModels.SpecialGoodsViewModel
import progress.ProgressBarUtil
import scroll.GoodsScrollListener
import app.sortoption.SortOptions as SortTypeMapper
import sort.SortViewBinder

/**
 * Hilt generates Hilt_SpecialGoodsActivity with BaseActivity as its superclass, so this activity
 * inherits BaseActivity through that generated class.
 */
@AndroidEntryPoint(BaseActivity::class)
class SpecialGoodsActivity : Hilt_SpecialGoodsActivity() {

    /**
     * The view model is scoped to this activity and outlives configuration changes, while the
     * fields below do not.
     */
    private val viewModel by viewModels<SpecialGoodsViewModel>()

    private lateinit var binding: ActivitySpecialGoodsBinding

    private lateinit var specialPageModel: SpecialPageModel
    /**
     * This stays empty until onCreate reads the model from the intent. The analytics methods send
     * nothing for a code they do not list.
     */
    private var specialCode = ""
    /**
     * Zero-based page index. A reset sets it back to 0 and each next-page request adds 1 before
     * fetching.
     */
    private var page = 0
    /**
     * This turns false when a page comes back with no goods or the request fails, which stops
     * scroll paging until the next reset.
     */
    private var isLoadMore = true
    /**
     * True from the moment a request is sent until the goods or error observer handles its
     * response. Only one request is outstanding at a time.
     */
    private var isLoading = false
    /**
     * Scroll paging stays off until the adapter exists. This avoids a cast on a null adapter and a
     * next-page call before page 0.
     */
    private var isInitAdapter = false
    /**
     * Set when a reset is requested during a load. runPendingReset consumes it after that load
     * finishes.
     */
    private var isResetPending = false

    /**
     * Added in onResume and removed in onPause. onScrolled hides the floating buttons when dy
     * exceeds their height and they are fully visible. It shows them when scrolling up (dy < 0)
     * while they are fully hidden, e.g. dy = 300 with a 200px bar at alpha 1 hides it.
     */
    private val onScrollListener =
        GoodsScrollListener(onScrolledToEnd = {
            if (isInitAdapter && isLoadMore && !isLoading) {
                // Passing false fetches the next page without clearing the list.
                requestSpecialGoods(false)
            }
        }, onScrolled = { dy ->
            binding.layoutFloatingBtn.root.let { floatingView ->
                layoutBottomBtnAnimatorUtil.animate(
                    dy > floatingView.height && floatingView.alpha == 1f,
                    dy < 0 && floatingView.alpha == 0f,
                )
            }
        })

    /**
     * These keys tie startActivity to the extras that onCreate reads back.
     */
    companion object {
        private const val KEY_SPECIAL_PAGE = "specialPageModel"
        private const val KEY_CATEGORY_ID = "categoryId"

        fun startActivity(
            context: Context,
            specialPageModel: SpecialPageModel,
            categoryId: Long? = null,
        ) {
            // The model travels as a JSON string, and categoryId is added only when it is
            // non-null.
            Intent(context, SpecialGoodsActivity::class.java).apply {
                putExtra(KEY_SPECIAL_PAGE, specialPageModel.toJsonString())
                categoryId?.let {
                    putExtra(KEY_CATEGORY_ID, it)
                }
                // NEW_TASK lets a non-activity context start this screen. CLEAR_TOP closes the
                // activities above an existing instance in the task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                context.startActivity(it)
            }
        }
    }

    /**
     * This is created in onCreate before the scroll listener is added in onResume, so the listener
     * never reads it uninitialized.
     */
    private lateinit var layoutBottomBtnAnimatorUtil: BottomButtonAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpecialGoodsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        layoutBottomBtnAnimatorUtil = BottomButtonAnimator(binding.layoutFloatingBtn.root)
        // LiveData delivers this value once the activity is started, after the value set at the
        // end of onCreate. Each emission rebinds the controls, replaces the adapter and reloads
        // from page 0.
        viewModel.specialPageLiveData.observe(this) {
            specialPageModel = it
            binding.titleView.text = it.specialPageTitle.content

            // 필터 설정
            return@observe binding.layoutFilter.let { filterView ->
                FilterBinder.bind(filterView, onResetAll = {
                    specialPageModel.resetAllCategories()
                    requestSpecialGoods()
                }, onToggle = { item ->
                    specialPageModel.checkCategory(item.categoryId, false)
                    requestSpecialGoods()
                }, onProcessChange = { count ->
                    checkFilterButton(count)
                })

                // 필터 버튼
                binding.layoutFloatingBtn.btnFilter.clicksDelay().subscribe {
                    // The filter screen gets the current model. Its result is not handled in this
                    // class.
                    SpecialFilterActivity.start(this, specialPageModel)
                }

                // 정렬 설정
                var sortTypeIndex: Int = SortTypeMapper.toIndex(specialPageModel.sortType)
                // This card type is the value when binding happens. Later changes are written back
                // to the model by onCardTypeChange.
                val cardType = specialPageModel.cardType
                // sortTypeIndex is a captured local. Each selection updates it, so the bottom
                // sheet reopens on the last chosen sort.
                SortViewBinder.bind(binding.layoutSort, sortTypeIndex, cardType, onClick = {
                    SortBottomSheetDialogFragment.show(this, sortTypeIndex) { index ->
                        sortTypeIndex = index
                        // Changing the sort updates the label and the model, then resets to page
                        // 0, because already loaded pages follow the old order.
                        SortViewBinder.setSortType(binding.layoutSort, sortTypeIndex)
                        specialPageModel.sortType = SortTypeMapper.toSortType(index)
                        requestSpecialGoods()
                    }
                }, onCardTypeChange = { cardType ->
                    specialPageModel.cardType = cardType
                    (binding.recyclerView.adapter as GoodsCardListAdapter)
                        .changeCardType(specialPageModel.cardType)
                })

                // A new adapter is created for every model emission, so any earlier items are
                // discarded.
                binding.recyclerView.apply {

                    // 상품 리스트 어댑터
                    adapter = GoodsCardListAdapter(
                        recyclerView = this,
                        onRequestSignIn = {
                            startSignIn()
                        },
                        onClickWishList = { goods, bottomSheetBehavior ->
                            viewModel.requestWishListByGoods(goods, bottomSheetBehavior)
                        },
                        onItemClick = {
                            GoodsDetailActivity.start(this@SpecialGoodsActivity, it.goodsId, it)
                            val bundle = bundleOf(
                                "good_idx" to it.goodsId
                            )
                            when (specialCode) {
                                "airtel" -> {
                                    // Each listed specialCode maps to its own click event carrying
                                    // good_idx. Other codes log nothing, although the detail
                                    // screen still opens.
                                    FBSendEvent.getInstance()
                                        .sendEvent("special_air_tel_goods_good_click", bundle)
                                }
                                "eurail" -> {
                                    FBSendEvent.getInstance()
                                        .sendEvent("special_eurail_goods_good_click", bundle)
                                }
                                "pickup" -> {
                                    FBSendEvent.getInstance()
                                        .sendEvent("special_pickup_goods_good_click", bundle)
                                }
                                "jr" -> {
                                    FBSendEvent.getInstance()
                                        .sendEvent("special_jr_goods_good_click", bundle)
                                }
                                "fnb" -> {
                                    FBSendEvent.getInstance()
                                        .sendEvent("special_fnb_goods_good_click", bundle)
                                }
                                "golf" -> {
                                    FBSendEvent.getInstance()
                                        .sendEvent("special_golf_goods_good_click", bundle)
                                }
                                "stay" -> {
                                    FBSendEvent.getInstance()
                                        .sendEvent("special_stay_goods_good_click", bundle)
                                }
                                "usim" -> {
                                    FBSendEvent.getInstance()
                                        .sendEvent("special_usim_goods_good_click", bundle)
                                }
                            }
                        }
                    )

                    // Scroll-triggered paging is allowed only from this point on.
                    isInitAdapter = true
                }

                // This is a reset request: page 0, adapter cleared, paging re-enabled.
                requestSpecialGoods()

            }

        }

        // Handles each page result. The filter chips, the total count and the badge are rebuilt
        // from the model on every page, not only on page 0.
        viewModel.specialGoodsLiveData.observe(this) {
            // The chip list depends on the model's current category selection, so it reflects
            // filter changes made before this request.
            val filterCellList = specialPageModel.getFilterCellList(this).toArrayList()

            // 필터 결과
            binding.layoutFilter.apply {
                FilterBinder.setItems(this, filterCellList)
            }

            // 상품 개수
            binding.layoutSort.apply {
                SortViewBinder.setTotalCount(this, it.goodsCount)
            }

            // 필터링 버튼
            checkFilterButton(filterCellList.size)

            // 리스트뷰를 갱신한다.
            (binding.recyclerView.adapter as GoodsCardListAdapter).apply {
                // The adapter receives this page's goods. Because a reset clears it before the
                // request, page 0 starts from an empty list.
                putItems(it.goods, specialPageModel.cardType)
                // The empty view follows the adapter's whole content, not just this page.
                binding.emptyView.visibility = if (isEmptyItems()) View.VISIBLE else View.GONE
            }

            // An empty page means no further pages, e.g. page 3 returning zero goods stops paging.
            isLoadMore = it.goods.isNotEmpty()

            // This must be cleared before runPendingReset, otherwise the queued reset would hit
            // the isLoading guard and be queued again.
            isLoading = false

            viewModel.hideProgressEvent.call()
            runPendingReset()
        }

        // 프로그레스바를 보여준다.
        viewModel.showProgressEvent.observe(this) {
            ProgressBarUtil.setVisible(binding.progressBar, true)
        }

        // 프로그레스바를 숨긴다.
        viewModel.hideProgressEvent.observe(this) {
            ProgressBarUtil.setVisible(binding.progressBar, false)
        }

        // 에러 발생
        viewModel.internalErrorResponseLiveData.observe(this) {
            (binding.recyclerView.adapter as GoodsCardListAdapter).apply {
                // On error, the items already loaded stay visible. The empty view appears only if
                // there are none.
                binding.emptyView.visibility = if (isEmptyItems()) View.VISIBLE else View.GONE
            }
            // Paging stops after a failure until a reset re-enables it.
            isLoadMore = false

            isLoading = false

            viewModel.hideProgressEvent.call()
            // A reset queued during the failed load still runs here.
            runPendingReset()
        }


        // Without the model extra, nothing is posted to the view model, so the registered
        // observers never fire before the activity finishes.
        if (!this.intent.hasExtra(KEY_SPECIAL_PAGE)) {
            finish()
            return
        }

        val specialPageModel = IntentUtils.getExtra(intent, KEY_SPECIAL_PAGE, SpecialPageModel::class.java)
        // -1 marks an absent category. Any other id is preselected in the model before the first
        // load.
        val categoryId = intent.getLongExtra(KEY_CATEGORY_ID, -1)
        if (categoryId != -1L) {
            specialPageModel.checkCategory(categoryId, true)
        }

        this.specialCode = specialPageModel.specialCode
        // Setting this value triggers the model observer, which binds the views and loads page 0.
        viewModel.specialPageLiveData.value = specialPageModel

    }

    /**
     * Paired with onResume so that the listener is attached only while visible and each resume
     * logs an enter and each pause an exit.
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

    /**
     * Any result other than RESULT_CANCELED reloads the list from page 0.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_CANCELED) {
            requestSpecialGoods()
        }
    }

    /**
     * Runs at most one queued reset, clearing the flag first so the reset is not repeated.
     */
    private fun runPendingReset() {
        if (isResetPending) {
            isResetPending = false
            requestSpecialGoods()
        }
    }

    /**
     * Entry point for every list load. It returns at once while a load is in flight; a reset
     * asked for during a pending page is queued and runs when that page ends. Reset (the default) starts over at
     * page 0 and empties the adapter; reset = false fetches the next page, e.g. 0 → 1 → 2.
     */
    private fun requestSpecialGoods(reset: Boolean = true) {
        // While a load is in flight, a next-page request is dropped rather than queued. Only
        // resets are remembered.
        if (isLoading) {
            if (reset) isResetPending = true
            return
        }

        if (reset) {
            page = 0

            isLoading = false
            // A reset re-enables paging even after an empty page or an error.
            isLoadMore = true

            (binding.recyclerView.adapter as GoodsCardListAdapter).clearAdapter()
        } else {
            page++
        }

        // This is set before calling the view model so that scroll events arriving before the
        // response cannot start a second request.
        isLoading = true

        viewModel.showProgressEvent.call()

        // The request uses the model's current category selection and sort together with the
        // computed page.
        viewModel.requestSpecialGoods(specialPageModel, page)
    }

    private fun checkFilterButton(count: Int) {
        // The badge shows only for a positive count of filter cells; a count of 0 or less hides
        // it.
        binding.layoutFloatingBtn.filterBadge.visibility = if (count <= 0) View.GONE else View.VISIBLE
    }

    private fun sendEnterEvent() {
        // Maps each listed specialCode to its enter event. Any other code sends nothing.
        when (specialCode) {
            "airtel" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_air_tel_goods_enter")
            }
            "eurail" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_eurail_goods_enter")
            }
            "pickup" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_pickup_goods_enter")
            }
            "jr" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_jr_goods_enter")
            }
            "fnb" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_fnb_goods_enter")
            }
            "golf" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_golf_goods_enter")
            }
            "stay" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_stay_goods_enter")
            }
            "usim" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_usim_goods_enter")
            }
        }
    }

    private fun sendExitEvent() {
        // This mirrors sendEnterEvent with exit event names and is sent from onPause before the
        // superclass call.
        when (specialCode) {
            "airtel" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_air_tel_goods_exit")
            }
            "eurail" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_eurail_goods_exit")
            }
            "pickup" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_pickup_goods_exit")
            }
            "jr" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_jr_goods_exit")
            }
            "fnb" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_fnb_goods_exit")
            }
            "golf" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_golf_goods_exit")
            }
            "stay" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_stay_goods_exit")
            }
            "usim" -> {
                FBSendEvent.getInstance()
                    .sendEvent("special_usim_goods_exit")
            }
        }
    }
}
