/*
 * Runs a search screen that either lists popular areas, when the keyword is empty, or pages
 * through keyword results, and returns the chosen area or accommodation to the caller as the
 * activity result. onCreate reads the code and service name extras, wires the text, search-action
 * and clear-button streams, installs the adapter and LiveData observers, then runs the first
 * search. The fields page, isLoading, isLoadMore and mode are shared between the request methods,
 * the observers and the scroll listener, and they decide whether another page may be fetched. The
 * observers clear isLoading, hide the loading overlay and rebuild the tabs after the first keyword
 * page.
 */
package kr.co.belrato.waug.ota.waus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.editorActions
import com.jakewharton.rxbinding4.widget.textChanges
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityWausSearchBinding
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.models.ota.accommodations.getAreaIds
import kr.co.belrato.waug.extensions.models.ota.accommodations.isSuccess
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.ota.waus.adapters.search.WausSearchContentsListAdapter
import kr.co.belrato.waug.viewModels.ota.waus.WausSearchViewModel
import scroll.EndlessScrollListener
import keyboard.KeyboardUtils
import loading.LoadingHelper

@AndroidEntryPoint(BaseActivity::class)
class WausSearchActivity : Hilt_WausSearchActivity() {

    private lateinit var binding: ActivityWausSearchBinding
    private lateinit var code: String
    private lateinit var serviceName: String
    private var keyword = ""
    /**
     * Stays true until a keyword page comes back with no accommodations, a later page fails, or
     * popular areas arrive.
     */
    private var isLoadMore = true
    private var page = 0
    /**
     * Set before every request and cleared by the observers. While it is true, both request
     * methods return at once, so a search action made during a pending load is dropped.
     */
    private var isLoading = false
    private var mode = SearchMode.Popular
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    private val viewModel: WausSearchViewModel by viewModels()
    /**
     * Requests the next page only in keyword mode, only while more pages remain, and only when no
     * request is in flight.
     */
    private val onScrollListener = EndlessScrollListener {
        if (mode == SearchMode.Keyword && isLoadMore) {
            if (!isLoading)
                requestSearchContents()
        }
    }

    /**
     * Starts a fresh search. It resets paging, empties the adapter and shows the overlay. An empty
     * keyword selects popular areas, and "seoul" selects keyword page 0.
     */
    private fun requestSearch() {
        if (isLoading)
            return

        page = 0
        isLoadMore = true

        val adapter = binding.recyclerView.adapter as WausSearchContentsListAdapter
        adapter.clearAdapter()

        isLoading = true
        LoadingHelper.show(this)
        if (keyword.isEmpty()) {
            mode = SearchMode.Popular
            viewModel.requestPopularAreas2(this, code)
        } else {
            mode = SearchMode.Keyword
            viewModel.requestSearchContents(code, keyword, page)
        }
    }

    /**
     * Advances the page before the request, so page 0 becomes 1. The loading overlay is not shown
     * for these follow-up pages.
     */
    private fun requestSearchContents() {
        if (isLoading)
            return

        // 페이지
        page += 1

        isLoading = true
        viewModel.requestSearchContents(code, keyword, page)
    }

    private fun setTabLayout() {
        // Drops the previous listener, so repeated searches do not stack listeners on the same
        // TabLayout.
        tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }

        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            // Matches the tab by its displayed text against the string resources. Each branch
            // switches the adapter's section and scrolls back to the top.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply {
                    when {
                        text == getString(R.string.tab_all) -> {
                            val adapter = binding.recyclerView.adapter as WausSearchContentsListAdapter
                            adapter.type = WausSearchContentsListAdapter.SearchContentsType.All
                            binding.recyclerView.scrollToPosition(0)
                        }
                        text == getString(R.string.tab_area) -> {
                            val adapter = binding.recyclerView.adapter as WausSearchContentsListAdapter
                            adapter.type = WausSearchContentsListAdapter.SearchContentsType.Area
                            binding.recyclerView.scrollToPosition(0)
                        }
                        text == getString(R.string.tab_accommodation) -> {
                            val adapter = binding.recyclerView.adapter as WausSearchContentsListAdapter
                            adapter.type = WausSearchContentsListAdapter.SearchContentsType.Accommodation
                            binding.recyclerView.scrollToPosition(0)
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        }

        // The listener is attached before the tabs are re-added, so the first tab added, which
        // TabLayout selects, also sets the adapter type.
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener!!)
        binding.tabLayout.removeAllTabs()

        val adapter = binding.recyclerView.adapter as WausSearchContentsListAdapter

        // Adds a tab only when its section has items
        fun addSuggestTab(layout: TabLayout, visible: Boolean, tabTitleResId: Int) {
            if (visible) {
                layout.addTab(layout.newTab().setText(tabTitleResId))
            }
        }

        // The All tab is always added in this branch because its condition repeats the outer
        // check. With no areas and 3 accommodations, the tabs are All and Accommodation.
        if (adapter.isNotEmpty()) {
            addSuggestTab(
                binding.tabLayout,
                adapter.isNotEmpty(),
                R.string.tab_all
            )
            addSuggestTab(
                binding.tabLayout,
                adapter.areas.isNotEmpty(),
                R.string.tab_area
            )
            addSuggestTab(
                binding.tabLayout,
                adapter.accommodations.isNotEmpty(),
                R.string.tab_accommodation
            )

            binding.layoutTab.visibility = View.VISIBLE
        } else {
            binding.layoutTab.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWausSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A missing extra becomes an empty string, which closes the screen below without setting a
        // result.
        code = intent.getStringExtra("code") ?: ""
        serviceName = intent.getStringExtra("serviceName") ?: ""

        if (code.isEmpty() || serviceName.isEmpty()) {
            finish()
        } else {
            // An optional prefilled keyword. When it is non-empty, the first requestSearch call
            // runs a keyword search instead of loading popular areas.
            keyword = intent.getStringExtra("keyword") ?: ""

            binding.editSearchKeyword.setText(keyword)
            binding.editSearchKeyword.hint = getString(
                R.string.search_keyword_hint,
                serviceName
            )

            binding.editSearchKeyword.textChanges().subscribe { text ->
                binding.btnClear.visibility = if (text.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            // The handler consumes and emits only IME_ACTION_SEARCH, and the check inside repeats
            // that filter.
            binding.editSearchKeyword
                .editorActions { actionId -> actionId == EditorInfo.IME_ACTION_SEARCH }
                .subscribe { actionId: Int ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        keyword = binding.editSearchKeyword.text.toString()

                        // hide the keyboard
                        KeyboardUtils.hideKeyboard(this)

                        requestSearch()
                    }
                }

            // Requests popular areas directly, not through requestSearch, so page and mode are not
            // reset here. The popular observer clears isLoading and isLoadMore when the data
            // arrives.
            binding.btnClear.clicks().subscribe {
                // 텍스트 삭제
                binding.editSearchKeyword.setText("")

                // 포커스 위치 조정
                binding.editSearchKeyword.requestFocusAndScroll()

                KeyboardUtils.showKeyboard(this)

                viewModel.requestPopularAreas2(this, code)
            }

            // Both callbacks set RESULT_OK and finish. An area is returned as a JSON-encoded
            // AccommodationDestinationDTO under "destination", and an accommodation is returned as
            // its id and name.
            binding.recyclerView.adapter = WausSearchContentsListAdapter(
                code,
                onAreaClick = {
                    val intent = Intent()
                    intent.putExtra(
                        "destination",
                        Gson().toJson(
                            AccommodationDestinationDTO(
                                it.title,
                                it.getAreaIds()
                            )
                        )
                    )
                    setResult(RESULT_OK, intent)

                    finish()
                },
                onAccommodationClick = {
                    val intent = Intent()
                    intent.putExtra("accommodationId", it.id)
                    intent.putExtra("accommodationName", it.title)
                    setResult(RESULT_OK, intent)

                    finish()
                }
            )

            // Popular results hide the tabs and turn off scroll paging, because this list is not
            // paged.
            viewModel.popularAreasLiveData.observe(this) {
                binding.layoutTab.isVisible = false

                val adapter = binding.recyclerView.adapter as WausSearchContentsListAdapter
                adapter.putPopularItems(it)

                isLoading = false
                isLoadMore = false

                LoadingHelper.hide()
            }

            // On success, paging continues only while accommodations keep coming. For example, if
            // page 2 returns zero accommodations, scroll loading stops.
            viewModel.searchContentsLiveData.observe(this) {
                if (it.isSuccess()) {
                    val adapter = binding.recyclerView.adapter as WausSearchContentsListAdapter
                    adapter.putItems(it)

                    // 더 불러올 아이템 유무
                    isLoadMore = it.accommodations.content.isNotEmpty()

                    // Tabs are rebuilt only for the first page, so appending a later page keeps
                    // the user's selected tab.
                    if (page == 0) {
                        setTabLayout()
                    }

                    isLoading = false
                    LoadingHelper.hide()
                } else {
                    // If the first keyword page finds nothing, the screen falls back to popular
                    // areas. A later page that finds nothing ends paging and the load.
                    if (page == 0) {
                        mode = SearchMode.Popular
                        // isLoading and the overlay stay on until the popular observer clears
                        // them.
                        viewModel.requestPopularAreas2(this, code, true)
                    } else {
                        // Only the flags are reset here, because the overlay was not shown for
                        // later pages.
                        isLoadMore = false
                        isLoading = false
                    }
                }
            }

            // Any internal error shows a toast and closes the screen without a result.
            viewModel.internalErrorResponseLiveData.observe(this) {
                ToastUtils.show(this, R.string.error_message)

                finish()
            }

            requestSearch()
        }
    }

    override fun onPause() {
        // Paired with onResume. Removing the listener here prevents a duplicate registration each
        // time the activity resumes.
        binding.recyclerView.removeOnScrollListener(onScrollListener)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * Only Keyword mode allows the scroll listener to fetch further pages.
     */
    enum class SearchMode {
        Popular,
        Keyword
    }

    companion object {
        /**
         * Launches through the caller's launcher so that the RESULT_OK extras set above reach it.
         * The keyword extra is written only when it is non-null.
         */
        fun start(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            code: String,
            serviceName: String,
            keyword: String? = null
        ) {
            val intent = Intent(context, WausSearchActivity::class.java)
            intent.putExtra("code", code)
            intent.putExtra("serviceName", serviceName)
            if (keyword != null) {
                intent.putExtra("keyword", keyword)
            }

            launcher.launch(intent)
        }
    }
}
