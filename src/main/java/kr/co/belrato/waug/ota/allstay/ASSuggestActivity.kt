/*
 * Lets the user search for a stay destination and hands the pick back to the caller as a RESULT_OK
 * intent with "type", "code" and "name" extras. On creation it wires the search field, clear
 * button and list adapter to the view model, then asks for popular areas. A keyword response
 * builds one tab per non-empty category, and a fresh SuggestTabListener bound to that response
 * swaps the list through the view model. Picking a country opens ASSuggestCountriesActivity, and
 * its OK result is passed straight back through setDataAndFinish.
 */
package kr.co.belrato.waug.ota.allstay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringRes

import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.editorActions
import com.jakewharton.rxbinding4.widget.textChanges

import dagger.hilt.android.AndroidEntryPoint

import databinding.ActivitySuggestBinding

import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestItemDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.getSerializableExtra
import kr.co.belrato.waug.extensions.utils.requestFocusAndScroll
import kr.co.belrato.waug.viewModels.ota.allstay.ASHotelSuggestViewModel

import search.SearchType

import keyboard.KeyboardUtils

import adapters.ASSuggestListAdapter

@AndroidEntryPoint(BaseActivity::class)
class ASSuggestActivity : Hilt_ASSuggestActivity() {
    companion object {
        /**
         * Starts the screen through the caller's launcher, so the picked destination comes back to
         * that launcher's callback.
         */
        fun launch(context: Context, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, ASSuggestActivity::class.java)
            launcher.launch(intent)
        }

        /** Same as [launch]. */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>) = launch(context, launcher)
    }

    private lateinit var binding: ActivitySuggestBinding
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    private val viewModel by viewModels<ASHotelSuggestViewModel>()
    private var keyword: String = ""

    /**
     * Receives the country drill-down's result. Only RESULT_OK with an intent is forwarded: a
     * missing code or name becomes an empty string and a missing type falls back to HOTEL. A
     * cancelled drill-down leaves this screen open.
     */
    private val suggestLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback {
            val resultCode = it.resultCode
            val data = it.data
            if (resultCode == RESULT_OK && data != null) {
                val type = data.getSerializableExtra("type", SearchType::class.java, SearchType.HOTEL)
                val code = data.getStringExtra("code") ?: ""
                val name = data.getStringExtra("name") ?: ""
                setDataAndFinish(type, code, name)
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySuggestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        viewModel.apply {
            binding.editSearchKeyword.textChanges()
                .subscribe{
                    binding.btnClear.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                }

            // The filter already keeps only search actions, so the inner check repeats it. A
            // non-empty keyword asks for suggestions, and an empty field shows popular areas
            // instead. The keyboard is hidden either way.
            binding.editSearchKeyword.editorActions { it == EditorInfo.IME_ACTION_SEARCH }
                .subscribe(
                    {
                        if (it == EditorInfo.IME_ACTION_SEARCH) {
                            keyword = binding.editSearchKeyword.text.toString()
                            if (keyword.isNotEmpty()) {
                                requestSuggest(keyword)
                            }
                            else {
                                requestPopularAreas()
                            }
                            KeyboardUtils.hideKeyboard(this@ASSuggestActivity)
                        }
                    }
                )

            // Clearing empties the field and refocuses it with the keyboard up. It then restores
            // the popular list, whose observer also hides the tab row.
            binding.btnClear.clicks()
                .subscribe{
                    binding.editSearchKeyword.apply {
                        setText("")
                        requestFocusAndScroll()
                        KeyboardUtils.showKeyboard(this@ASSuggestActivity)
                    }
                    requestPopularAreas()
                }

            binding.recyclerSuggest.apply {
                // Countries open a drill-down whose result returns through suggestLauncher. The
                // four leaf types end this screen at once, and any other type is ignored.
                adapter = ASSuggestListAdapter {
                    when(it.type)
                    {
                        SearchType.COUNTRY -> ASSuggestCountriesActivity.launch(this@ASSuggestActivity, suggestLauncher, it)
                        SearchType.CITY, SearchType.SPOT, SearchType.AIRPORT, SearchType.HOTEL -> setDataAndFinish(it.type, it.code, it.name)
                        else ->{}
                    }
                }
            }

            suggestPopularListLiveData.observe(this@ASSuggestActivity) {
                binding.layoutTab.visibility = View.GONE
                (binding.recyclerSuggest.adapter as ASSuggestListAdapter).putItems(it)
            }

            suggestLiveData.observe(this@ASSuggestActivity) {
                if (it != null) {
                    // The old listener is removed before the new one is added, so tab changes are
                    // not also handled with the previous response's lists.
                    if (tabSelectedListener != null) {
                        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener!!)
                    }

                    tabSelectedListener = SuggestTabListener(
                        this@ASSuggestActivity,
                        this@apply,
                        it
                    )
                    tabSelectedListener?.let{ listener->
                        binding.tabLayout.addOnTabSelectedListener(listener)
                    }

                    // Tabs are rebuilt for every response in the order all, city, location,
                    // airport, hotel, and empty categories get no tab.
                    binding.tabLayout.removeAllTabs()

                    // An empty allList counts as no match at all, so popular areas are requested
                    // instead of showing an empty list.
                    if (it.allList.isNotEmpty()) {
                        addSuggestTab(binding.tabLayout, it.allList, R.string.search_tab_all)
                        addSuggestTab(binding.tabLayout, it.cities, R.string.search_tab_city)
                        addSuggestTab(binding.tabLayout, it.spots, R.string.search_tab_location)
                        addSuggestTab(binding.tabLayout, it.airports, R.string.search_tab_airport)
                        addSuggestTab(binding.tabLayout, it.hotels, R.string.search_tab_hotel)

                        binding.layoutTab.visibility = View.VISIBLE
                        putSuggestList(it.allList)
                    }
                    else {
                        requestPopularAreas(true)
                    }
                }
            }

            // Lists posted on this event replace the adapter's items, the same way popular results
            // do.
            putSuggestListEvent.observe(this@ASSuggestActivity) {
                (binding.recyclerSuggest.adapter as ASSuggestListAdapter).putItems(it)
            }

            requestPopularAreas()
        }
    }

    /**
     * Ends the screen with RESULT_OK and the same three extras that suggestLauncher reads. A
     * direct pick and a country drill-down result therefore reach the caller in one format.
     */
    private fun setDataAndFinish(type: SearchType, code: String, name: String) {
        Intent().apply {
            putExtra("type", type)
            putExtra("code", code)
            putExtra("name", name)
        }.also{
            setResult(RESULT_OK, it)
        }
        finish()
    }

    // Adds a tab only when its category has results
    private fun addSuggestTab(
        tabLayout: TabLayout,
        list: List<ASSuggestItemDTO>,
        @StringRes resId: Int
    ) {
        if (list.isNotEmpty()) {
            // Tab titles must equal the strings SuggestTabListener compares against, because it
            // identifies the category only by title.
            tabLayout.addTab(tabLayout.newTab().setText(resId))
        }
    }
}
