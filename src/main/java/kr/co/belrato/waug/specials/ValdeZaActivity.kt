/*
 * Shows a search screen for a single special page. It opens with a popular-goods list and switches
 * to paged keyword results once the user submits a search. The page model arrives as JSON in the
 * launching intent and is passed to every view-model request. Each request shows the progress bar
 * and sets isLoading. The four LiveData observers clear that flag and set isLoadMore, which
 * decides whether the scroll listener may fetch another page. The text and scroll listeners are
 * attached in onResume and detached in onPause, so they act only while the screen is resumed.
 */
package kr.co.belrato.waug.specials

import android.app.Activity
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
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import databinding.SpecialSearchBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity as SpecialBaseActivity2
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.model.remoteConfig.specials.SpecialPageModel
import kr.co.belrato.waug.search.adapters.SearchListAdapter
import kr.co.belrato.waug.viewModels.ValdeZaViewModel
import scroll.EndlessScrollListener
import keyboard.KeyboardUtils
import progress.ProgressBarUtil

@AndroidEntryPoint(SpecialBaseActivity2::class)
class ValdeZaActivity : Hilt_ValdeZaActivity(){

    private lateinit var binding: SpecialSearchBinding
    private val viewModel: ValdeZaViewModel by viewModels()
    private lateinit var specialPageModel: SpecialPageModel
    private var keyword: String = ""
    var isLoading = false
    /**
     * Zero-based result page. A new search resets it to 0, and each load-more request increments
     * it before sending.
     */
    private var page = 0
    /**
     * Popular results set this to false, so scrolling a popular list never requests search pages.
     * Search results set it to whether the last batch had any items.
     */
    var isLoadMore = true
    /**
     * Requests the next page only when more may exist and none is pending, so repeated scroll
     * callbacks during one load neither stack requests nor skip page numbers.
     */
    private val onScrollListener = EndlessScrollListener {
        if (isLoadMore && !isLoading) {
            requestSearchGoods(false)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        binding.searchEditText.removeTextChangedListener(textWatcher)
        binding.recyclerView.removeOnScrollListener(onScrollListener)
    }

    override fun onResume() {
        super.onResume()
        binding.searchEditText.addTextChangedListener(textWatcher)
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SpecialSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A missing extra falls back to an empty JSON object, so Gson still returns a model
        // instance instead of parsing a null string.
        val pageModel = intent.getStringExtra("specialPageModel") ?: "{}"
        specialPageModel = Gson().fromJson(pageModel, SpecialPageModel::class.java)

        binding.searchEditText.hint = getString(StringResources.valdeZaHint, specialPageModel.specialPageTitle.content)
        // On the search action, a non-empty keyword starts a fresh search from page 0 and a blank
        // one returns to the popular list. Returning true consumes only the search action; other
        // IME actions pass through.
        binding.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = binding.searchEditText.text.toString()
                if (keyword.isNotEmpty()) {
                    requestSearchGoods()
                } else {
                    requestPopular()
                }
                KeyboardUtils.hideKeyboard(this)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Clearing also resets keyword, so a later sign-in refresh reloads the popular list rather
        // than the old search.
        binding.clearButton.setOnClickListener {
            binding.searchEditText.setText("")
            binding.searchEditText.requestFocus()
            KeyboardUtils.showKeyboard(this)
            keyword = ""
            requestPopular()
        }

        binding.recyclerView.adapter = SearchListAdapter(binding.recyclerView,
            onRequestSignIn = { startSignIn() },
            onClickPopularArea = { idx ->
                AreaActivity.start(this, idx)
                FBSendEvent.getInstance().sendEvent("search_popular_area_click", bundleOf("area_idx" to idx))
            },
            onClickSearchedArea = { idx ->
                AreaActivity.start(this, idx)
                FBSendEvent.getInstance().sendEvent("search_result_area_click", bundleOf("area_idx" to idx))
            },
            onClickGoodsWishList = { item, recursiveEnabled ->
                viewModel.requestWishListByGoods(item, recursiveEnabled)
            },
            onClickJallaVo = { item ->
                GoodsDetailActivity.start(this, item.goodsId, item)
                FBSendEvent.getInstance().sendEvent("main_home_recent_good_click", bundleOf("good_idx" to item.goodsId))
            },
            onClickSearchedGoods = { item, isAlarm ->
                GoodsDetailActivity.start(this, item.goodsId, item)
                val event = if (isAlarm) "area_search_popular_click" else "area_search_good_click"
                FBSendEvent.getInstance().sendEvent(event, bundleOf("good_idx" to item.goodsId))
            })

        // Popular items replace the list and scroll it to the top. Load-more is switched off
        // because popular results are not paged here.
        viewModel.popularGoodsLiveData.observe(this) { items ->
            val adapter = binding.recyclerView.adapter as SearchListAdapter
            adapter.putPopularItems(items)
            binding.recyclerView.scrollToPosition(0)
            isLoading = false
            isLoadMore = false
            hideProgress()
        }

        // The first search page replaces the list. An empty first page disables load-more
        // immediately.
        viewModel.searchGoodsLiveData.observe(this) { items ->
            val adapter = binding.recyclerView.adapter as SearchListAdapter
            adapter.putSearchItems(items)
            binding.recyclerView.scrollToPosition(0)
            isLoading = false
            isLoadMore = items.isNotEmpty()
            hideProgress()
        }

        // Later pages are appended without scrolling. For example, if page 2 comes back empty,
        // isLoadMore becomes false and scrolling stops requesting pages.
        viewModel.moreGoodsLiveData.observe(this) { results ->
            val adapter = binding.recyclerView.adapter as SearchListAdapter
            adapter.putGoods(results)
            isLoading = false
            isLoadMore = results.isNotEmpty()
            hideProgress()
        }

        // On an error, paging stops until a new popular or search result sets isLoadMore again.
        viewModel.internalErrorResponseLiveData.observe(this) {
            isLoading = false
            isLoadMore = false
            hideProgress()
        }


        // The screen always starts on the popular list, since keyword is still empty here.
        requestPopular()
    }

    companion object {
        /**
         * Serializes the model under the same extra key that onCreate reads.
         * FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity context.
         */
        fun start(context: Context, specialPageModel: SpecialPageModel) {
            val intent = Intent(context, ValdeZaActivity::class.java)
            intent.putExtra("specialPageModel", Gson().toJson(specialPageModel))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private fun showProgress() {
        ProgressBarUtil.setVisible(binding.progressBar, true)
    }

    private fun hideProgress() {
        ProgressBarUtil.setVisible(binding.progressBar, false)
    }

    private fun requestPopular() {
        showProgress()
        isLoading = true
        viewModel.requestPopularSpecialGoods(specialPageModel)
    }

    /**
     * A reset (the default) clears the adapter and requests page 0. A load-more request leaves
     * items in place and asks for page + 1; for example, after page 0 it requests page 1.
     */
    private fun requestSearchGoods(reset: Boolean = true) {
        showProgress()
        if (reset) {
            page = 0
            (binding.recyclerView.adapter as SearchListAdapter).clearAdapter()
        } else {
            page += 1
        }
        isLoading = true
        viewModel.requestSearchSpecialGoods(specialPageModel, keyword, page)
    }

    /**
     * Unless sign-in was cancelled, this reloads whichever list is current. A search restarts from
     * page 0 rather than the last loaded page.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_CANCELED) {
            if (keyword.isNotEmpty()) {
                requestSearchGoods()
            } else {
                requestPopular()
            }
        }
    }
}
