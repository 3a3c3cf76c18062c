/*
 * Shows an activity search screen, optionally limited to one area that is passed in as JSON
 * arguments, and fills a single SearchListAdapter list from several view-model LiveData streams.
 * When the view is created it loads popular items. An IME search action with text loads keyword
 * results and records history and analytics, while an empty search or the clear button returns to
 * popular items. Scrolling to the end asks for further pages through requestSearchGoods, gated by
 * the shared isLoading and isLoadMore flags that every response observer resets. Listeners are
 * attached in onResume and removed in onPause, and the binding exists only between onCreateView
 * and onDestroyView.
 */
package kr.co.belrato.waug.search.v2.fragments

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import co.ab180.airbridge.Airbridge
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import history.SearchHistoryManager
import databinding.FragmentSearchV2ActivitiesBinding
import kr.co.belrato.waug.StringResources
import model.SearchAreaInfo
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.search.adapters.SearchListAdapter
import kr.co.belrato.waug.viewModels.search.v2.SearchV2ActivitiesViewModel
import scroll.EndlessScrollListener
import keyboard.KeyboardUtils
import progress.ProgressBarUtil
import kr.co.belrato.waug.bases.BaseFragment as BaseSearchV2Fragment

@AndroidEntryPoint(BaseSearchV2Fragment::class)
class SearchV2ActivitiesFragment : Hilt_SearchV2ActivitiesFragment() {
    private var _binding: FragmentSearchV2ActivitiesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; the observers use
     * viewLifecycleOwner, so they stop before the binding is cleared.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<SearchV2ActivitiesViewModel>()
    /**
     * Last submitted search text; empty means the list shows popular items, which decides what
     * requestJallaVo and the sign-in retry do.
     */
    private var keyword: String = ""
    /**
     * Skips only the first requestJallaVo call, because the first onResume follows onViewCreated,
     * which already requested popular items.
     */
    private var isFirst: Boolean = true
    /**
     * False after popular, recommend or error responses and after an empty page, so the endless
     * scroll stops asking for more.
     */
    private var isLoadMore: Boolean = true
    /**
     * Set before each request and cleared by the response observers, so scrolling cannot start a
     * second page request while one is pending.
     */
    private var isLoading: Boolean = false
    /**
     * Page index for keyword results: requestSearchKeyword resets it to 0 and each load-more
     * increments before requesting, so scrolls after a new search ask for pages 1, 2, 3 and so on.
     */
    private var page: Int = 0
    /**
     * Null when the screen is not area-scoped; a non-null searchId switches requests, history and
     * analytics events to area mode.
     */
    private var searchAreaActivityInfo: SearchAreaInfo? = null

    private val onScrollListener = EndlessScrollListener {
        if (isLoadMore && !isLoading) {
            requestSearchGoods()
        }
    }

    private val textWatcher = object: TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Shows the clear button only while the field holds text.
            binding.clearButton.visibility = if(s == null || s.isEmpty()) View.GONE else View.VISIBLE
        }
        override fun afterTextChanged(s: Editable?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the area info from the JSON string written by newInstance; if the key is absent
        // the field stays null.
        arguments?.let { bundle ->
            bundle.getString("searchAreaActivityInfo")?.let { stringAreaInfo ->
                searchAreaActivityInfo = Gson().fromJson(stringAreaInfo, SearchAreaInfo::class.java)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = FragmentSearchV2ActivitiesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Removed here and re-added in onResume so repeated pause and resume cycles never register
        // the listeners twice.
        binding.searchEditText.removeTextChangedListener(textWatcher)
        binding.recyclerView.removeOnScrollListener(onScrollListener)
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        binding.searchEditText.addTextChangedListener(textWatcher)

        binding.recyclerView.addOnScrollListener(onScrollListener)

        requestJallaVo()
    }

    /**
     * Runs on each resume after the first and asks for the JallaVo items only when no keyword is
     * active and the screen is not area-scoped.
     */
    private fun requestJallaVo() {
        if(isFirst) {
            isFirst = false
            return
        }
        // 검색어가 있거나 지역 검색이면 최근 본 상품을 요청하지 않는다.
        if(keyword.isNotEmpty()) {
            return
        }
        if(searchAreaActivityInfo?.searchId != null) {
            return
        }
        viewModel.requestJallaVo(requireContext())
    }

    private fun requestPopular() {
        isLoading = true
        viewModel.requestPopular(requireActivity(), searchAreaActivityInfo?.searchId)
    }

    /**
     * After a sign-in that was not cancelled, reloads the current list: keyword results when a
     * keyword was submitted, otherwise popular items.
     */
    override fun onSuccessToSignIn(result: ActivityResult) {
        if(result.resultCode != Activity.RESULT_CANCELED) {
            if (keyword.isNotEmpty()) {
                requestSearchKeyword()
            } else {
                requestPopular()
            }
        }
    }

    /**
     * Called only from the endless scroll; it reuses the stored keyword, and its results are
     * appended through searchGoodsLiveData.
     */
    private fun requestSearchGoods() {
        page ++
        isLoading = true
        viewModel.requestSearchGoods(keyword, page, searchAreaActivityInfo?.searchId)
    }

    /**
     * Starts a fresh keyword search by resetting paging and re-enabling load-more, then saves the
     * keyword to the plain or area history and sends an Airbridge event tagged main or area.
     */
    private fun requestSearchKeyword() {
        page = 0
        isLoadMore = true
        isLoading = true
        viewModel.requestSearchKeyword(keyword, searchAreaActivityInfo?.searchId)
        if(searchAreaActivityInfo?.searchId == null) {
            SearchHistoryManager.instance.addKeyword(keyword)
        } else {
            SearchHistoryManager.instance.addAreaKeyword(keyword)
        }
        val clickArea = if(searchAreaActivityInfo?.searchId == null) "main" else "area"
        Airbridge.trackEvent("click_main_search_button", keyword, clickArea)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()

        // Area-scoped screens put the area name into the hint; otherwise the generic hint is used.
        val hintSearch =  if(searchAreaActivityInfo?.name.isNullOrEmpty()) {
            getString(StringResources.searchHint)
        } else  {
            getString(StringResources.areaSearchHint, searchAreaActivityInfo?.name)
        }
        binding.searchEditText.hint = hintSearch
        // Only the IME search action is consumed by returning true; other actions return false so
        // default handling continues.
        binding.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = binding.searchEditText.text.toString()
                if(keyword.isNotEmpty()) {
                    requestSearchKeyword()
                    if(searchAreaActivityInfo?.searchId == null) {
                        val params = bundleOf("keyword" to keyword)
                        FBSendEvent.getInstance().sendEvent("search_keyword_click", params)
                    } else {
                        FBSendEvent.getInstance().sendEvent("area_search_keyword", bundleOf("keyword" to keyword))
                    }
                } else {
                    requestPopular()
                }
                KeyboardUtils.hideKeyboard(requireActivity())
                true
            } else {
                false
            }
        }

        // Returns to the popular list and clears keyword so later resumes and sign-in retries
        // treat the screen as not searching.
        binding.clearButton.setOnClickListener {
            binding.searchEditText.setText("")
            binding.searchEditText.requestFocus()
            KeyboardUtils.showKeyboard(activity)
            keyword = ""
            requestPopular()
        }

        binding.recyclerView.adapter = SearchListAdapter(
            binding.recyclerView,
            { startSignIn() },
            {
                AreaActivity.start(activity, it)
                FBSendEvent.getInstance().sendEvent("search_popular_area_click", bundleOf("area_idx" to it))
            },
            {
                AreaActivity.start(activity, it)
                FBSendEvent.getInstance().sendEvent("search_result_area_click", bundleOf("area_idx" to it))
            }, { item, wish ->
                viewModel.requestWishListByGoods(item, wish)
            }, {
                GoodsDetailActivity.start(activity, it.goodsId, it)
                FBSendEvent.getInstance().sendEvent("main_home_recent_good_click", bundleOf("good_idx" to it.goodsId))
            }, { it, wish ->
                GoodsDetailActivity.start(activity, it.goodsId, it)
                // A true flag picks the popular event names and false picks the result names, each
                // split by whether the screen is area-scoped, for example
                // search_popular_good_click versus area_search_popular_click.
                val id = if(wish) {
                    if(searchAreaActivityInfo?.searchId == null) "search_popular_good_click" else  "area_search_popular_click"
                } else {
                    if(searchAreaActivityInfo?.searchId == null) "search_result_good_click" else  "area_search_good_click"
                }
                FBSendEvent.getInstance().sendEvent(id, bundleOf("good_idx" to it.goodsId))
            })

        // Popular items jump to the top and disable load-more, since that list is not paged here.
        viewModel.popularLiveData.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as SearchListAdapter).putPopularItems(it)
            binding.recyclerView.scrollToPosition(0)
            isLoading = false
            isLoadMore = false
        }
        viewModel.jallaVoLiveData.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as SearchListAdapter).putJallaVo(it)
        }
        // A new keyword result replaces the list from the top; an empty list turns off load-more.
        viewModel.searchKeywordLiveData.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as SearchListAdapter).putSearchItems(it)
            binding.recyclerView.scrollToPosition(0)
            isLoading = false
            isLoadMore = it.isNotEmpty()
        }
        // Appended pages keep the scroll position; an empty page ends paging.
        viewModel.searchGoodsLiveData.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as SearchListAdapter).putGoods(it)
            isLoading = false
            isLoadMore = it.isNotEmpty()
        }
        // An empty result shows the empty state and chains a recommendation request, whose
        // observer below clears isLoading.
        viewModel.emptyEvent.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as SearchListAdapter).putEmptyResult()
            viewModel.requestSearchRecommend(searchAreaActivityInfo?.searchId)
        }
        viewModel.recommendLiveData.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as SearchListAdapter).putEmptyRecommendGoods(it)
            isLoading = false
            isLoadMore = false
        }

        // On error, paging stops until a new keyword search sets isLoadMore again.
        viewModel.internalErrorResponseLiveData.observe(viewLifecycleOwner) {
            isLoading = false
            isLoadMore = false
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            ProgressBarUtil.setProgressVisible(binding.progressBar, it)
        }

        // Initial content; the first onResume after this skips requestJallaVo through isFirst.
        requestPopular()
    }

    companion object {
        /**
         * Stores the area info as JSON in the arguments so onCreate can restore it; a null area
         * adds no key.
         */
        fun newInstance(searchAreaActivityInfo: SearchAreaInfo?): SearchV2ActivitiesFragment = SearchV2ActivitiesFragment().apply {
            arguments = Bundle().apply {
                searchAreaActivityInfo?.let { areaInfo ->
                    putString("searchAreaActivityInfo", Gson().toJson(areaInfo))
                }
            }
        }
    }
}
