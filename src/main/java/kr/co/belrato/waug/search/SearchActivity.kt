/*
 * Runs a goods search screen that shows a popular list first, then keyword results with further
 * pages fetched on scroll, optionally limited to one area. User input from the search field, the
 * clear button and the list callbacks calls the private request methods, which set the loading
 * flags and ask SearchViewModel for data. The LiveData observers in onCreate put each result into
 * the shared SearchListAdapter and set isLoading and isLoadMore, which the scroll listener reads
 * to decide whether to request the next page. Analytics event names differ depending on whether
 * areaId is set.
 */
package kr.co.belrato.waug.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import hj.SearchBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.search.adapters.SearchListAdapter
import kr.co.belrato.waug.viewModels.search.SearchViewModel
import scroll.EndlessScrollListener
import keyboard.KeyboardUtils
import kr.co.belrato.waug.main.search.SearchBaseActivity
import loading.LoadingHelper

@AndroidEntryPoint(SearchBaseActivity::class)
class SearchActivity : Hilt_SearchActivity() {

    companion object {
        /**
         * Extras are added only when non-null, so onCreate can use hasExtra("areaId") to tell an
         * area search from a general one. FLAG_ACTIVITY_NEW_TASK lets this be called with a
         * non-Activity context.
         */
        fun startActivity(context: Context, areaId: Long? = null, areaTitle: String? = null) {
            val intent = Intent(context, SearchActivity::class.java)
            areaId?.let {
                intent.putExtra("areaId", it)
            }
            areaTitle?.let {
                intent.putExtra("areaTitle", it)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var binding: SearchBinding
    private val viewModel : SearchViewModel by viewModels()
    /**
     * Page index for goods paging: requestSearchKeyword resets it to 0, and requestSearchGoods
     * increments it before each further request, so the first extra page requested is 1.
     */
    private var page = 0

    // 검색어
    private var keyword: String = ""
    // 구역 아이디
    var areaId: Long? = null
    // 구역 명
    private var areaTitle: String? = null
    // 데이터 로딩중 여부
    var isLoading = false
    // 더 가져올 데이터 여부
    var isLoadMore = true


    /**
     * The flag check stops overlapping requests and stops paging once a list is final; popular and
     * recommend results set isLoadMore to false, so scrolling those lists fetches nothing.
     */
    private val onScrollListener = EndlessScrollListener {
        if (isLoadMore && !isLoading) {
            requestSearchGoods()
        }
    }

    /**
     * Only onTextChanged does work, showing the clear button while the field has text. The watcher
     * is added in onResume and removed in onPause.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Without the extra, areaId stays null, which selects the general hint, the non-area event
        // names and a search with no area filter.
        if(intent.hasExtra("areaId")) {
            areaId = intent.getLongExtra("areaId", 0)
            areaTitle = intent.getStringExtra("areaTitle")
            if(!areaTitle.isNullOrEmpty()) {
                binding.areaTitleText.text = areaTitle
            }
        }

        // With areaTitle "Seoul", search_hint_002 is formatted with that title; a null or empty
        // title falls back to search_hint_001.
        binding.editSearchKeyword.hint = if(areaTitle.isNullOrEmpty()) {
            getString(R.string.search_hint_001)
        } else {
            getString(R.string.search_hint_002, areaTitle)
        }

        // Returning true consumes the IME search action; other actions return false and keep
        // default handling. An empty keyword goes back to the popular list instead of searching.
        binding.editSearchKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = binding.editSearchKeyword.text.toString()
                if(keyword.isNotEmpty()) {
                    requestSearchKeyword()
                    if(areaId == null) {
                        FBSendEvent.getInstance().sendEvent("search_keyword_click", bundleOf(
                            Pair("keyword", keyword)))
                    } else {
                        FBSendEvent.getInstance().sendEvent("area_search_keyword", bundleOf(
                            Pair("keyword", keyword)))
                    }
                } else {
                    requestPopular()
                }
                KeyboardUtils.hide(this)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Clearing the text also returns to the popular list, which requestPopular may serve from
        // the cached value without a network call.
        binding.clearButton.setOnClickListener {
            binding.editSearchKeyword.setText("")
            binding.editSearchKeyword.requestFocusAndScroll()
            KeyboardUtils.show(this)
            requestPopular()
        }

        // Callback order: sign-in request, popular area click, result area click, wish toggle,
        // recent goods click, goods click with a popular flag.
        binding.recyclerView.adapter = SearchListAdapter(
            binding.recyclerView,
            {
                startSignIn()
            },
            { areaId ->
                AreaActivity.start(this, areaId)
                // Here the lambda parameter areaId is the clicked area and shadows the activity's
                // areaId property.
                FBSendEvent.getInstance().sendEvent("search_popular_area_click", bundleOf(
                    Pair("area_idx", areaId)))
            },
            { areaId ->
                AreaActivity.start(this, areaId)
                FBSendEvent.getInstance().sendEvent("search_result_area_click", bundleOf(
                    Pair("area_idx", areaId)))
            },
            { goods, wishYn ->
                viewModel.requestWishListByGoods(goods, wishYn)
            },
            { goods ->
                GoodsDetailActivity.start(this, goods.goodsId, goods)
                FBSendEvent.getInstance().sendEvent("main_home_recent_good_click", bundleOf(
                    Pair("good_idx", goods.goodsId)))
            },
            { goods, popular ->
                GoodsDetailActivity.start(this, goods.goodsId, goods)
                // This lambda has no areaId parameter, so areaId is the property. For example, a
                // popular goods click with areaId null logs "search_popular_good_click".
                val logName = if(areaId == null) {
                    if(popular) "search_popular_good_click" else "search_result_good_click"
                } else {
                    if(popular) "area_search_popular_click" else "area_search_good_click"
                }

                FBSendEvent.getInstance().sendEvent(logName, bundleOf(
                    Pair("good_idx", goods.goodsId)))
            }
        )

        // Each data observer clears isLoading and hides the loading overlay. Popular and recommend
        // lists turn paging off, while keyword and goods results keep it on only while the last
        // response was non-empty.
        viewModel.getPopularLiveData().observe(this) {
            (binding.recyclerView.adapter as SearchListAdapter).putPopularItems(it)
            binding.recyclerView.scrollToPosition(0)
            isLoading = false
            isLoadMore = false
            LoadingHelper.hide()
        }

        viewModel.getKeywordLiveData().observe(this) {
            (binding.recyclerView.adapter as SearchListAdapter).putSearchItems(it)
            binding.recyclerView.scrollToPosition(0)
            isLoading = false
            // An empty first keyword result sets isLoadMore to false, so the scroll listener stops
            // requesting pages.
            isLoadMore = it.isNotEmpty()
            LoadingHelper.hide()
        }

        // Appended pages do not scroll to the top, so the user keeps their scroll position.
        viewModel.getGoodsLiveData().observe(this) {
            (binding.recyclerView.adapter as SearchListAdapter).putGoods(it)
            isLoading = false
            isLoadMore = it.isNotEmpty()
            LoadingHelper.hide()
        }

        viewModel.getRecommendLiveData().observe(this) {
            (binding.recyclerView.adapter as SearchListAdapter).putEmptyRecommendGoods(it)
            isLoading = false
            isLoadMore = false
            LoadingHelper.hide()
        }

        // An empty result shows the empty state and then asks for recommendations. The overlay is
        // not hidden here; the recommend observer hides it when that data arrives.
        viewModel.getListState().observe(this) {
            (binding.recyclerView.adapter as SearchListAdapter).putEmptyResult()
            viewModel.requestSearchRecommend(areaId)
        }

        // After an error, paging stops until a new keyword search sets isLoadMore to true again.
        viewModel.getInternalErrorResponseLiveData().observe(this) {
            isLoading = false
            isLoadMore = false
            LoadingHelper.hide()
        }

        requestPopular()
    }

    /**
     * Listeners are removed here and added again in onResume, so each is registered only once
     * while the screen is visible.
     */
    override fun onPause() {
        binding.editSearchKeyword.removeTextChangedListener(textWatcher)
        binding.recyclerView.removeOnScrollListener(onScrollListener)
        if(areaId == null) {
            FBSendEvent.getInstance().sendEvent("search_exit")
        } else {
            FBSendEvent.getInstance().sendEvent("area_search_exit")
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.editSearchKeyword.addTextChangedListener(textWatcher)
        binding.recyclerView.addOnScrollListener(onScrollListener)
        if(areaId == null) {
            FBSendEvent.getInstance().sendEvent("search_enter")
        } else {
            FBSendEvent.getInstance().sendEvent("area_search_enter")
        }
    }

    private fun requestPopular(isReload: Boolean = false) {
        // A cached popular list is reused without a network call unless isReload is set. Paging
        // is turned off on that path, as the popular list has no further pages.
        keyword = ""
        // The cache check requires a non-empty list, so an empty cached value still triggers a
        // request.
        viewModel.getPopularLiveData().value?.apply {
            if(this.isNotEmpty() && !isReload) {
                (binding.recyclerView.adapter as SearchListAdapter).putPopularItems(this)
                binding.recyclerView.scrollToPosition(0)
                isLoadMore = false
                return
            }
        }
        LoadingHelper.show(this)
        isLoading = true
        viewModel.requestPopular(this, areaId)
    }

    /**
     * Uses the keyword from the last search; page is incremented before the request is made.
     */
    private fun requestSearchGoods() {
        page = page.plus(1)
        isLoading = true
        viewModel.requestSearchGoods(keyword, page, areaId)
    }

    /**
     * Resets the paging state before the first page, so a new keyword does not continue the
     * previous keyword's page count.
     */
    private fun requestSearchKeyword() {
        LoadingHelper.show(this)
        page = 0
        isLoadMore = true
        isLoading = true
        viewModel.requestSearchKeyword(keyword, areaId)
    }

    /**
     * Unless sign-in was canceled, the current view is reloaded so results reflect the signed-in
     * user. requestPopular(true) skips the cached popular list.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if(result.resultCode != RESULT_CANCELED) {
            if(keyword.isNotEmpty()) {
                requestSearchKeyword()
            } else {
                requestPopular(true)
            }
        }
    }

}
