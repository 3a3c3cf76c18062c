/*
 * Shows the suggestions for one country and returns the user's pick to the caller as a result
 * intent. The caller's code and name arrive as extras, and onCreate sends the code to the view
 * model and observes three LiveData streams. A suggest result builds the tabs and fills the list,
 * and an empty result falls back to popular areas. Tab selections go through TabSelectionListener
 * to putSuggestList, whose event refills the adapter. Tapping a country opens this same screen
 * again through suggestLauncher, and an OK result from it is passed straight up, so a chain of
 * screens unwinds with the deepest choice.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivitySuggestCountriesBinding
import search.SearchType
import adapters.ASSuggestListAdapter
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestItemDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.extensions.utils.getSerializableExtra
import kr.co.belrato.waug.viewModels.ota.allstay.ASHotelSuggestCountriesViewModel

@AndroidEntryPoint(BaseActivity::class)
class ASSuggestCountriesActivity : Hilt_ASSuggestCountriesActivity() {
    companion object {
        /**
         * Only the item's code and name are sent, under the keys "code" and "name", which onCreate
         * reads back.
         */
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            suggestItem: ASSuggestItemDTO,
        ) {
            val intent = Intent(context, ASSuggestCountriesActivity::class.java)
            intent.putExtra("code", suggestItem.code)
            intent.putExtra("name", suggestItem.name)

            launcher.launch(intent)
        }
    }

    private val viewModel: ASHotelSuggestCountriesViewModel by viewModels()
    private lateinit var binding: ActivitySuggestCountriesBinding
    /**
     * Held so the listener built for the previous suggest result can be detached before a new one
     * is attached.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * Registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires. A cancelled result or a missing intent leaves this
     * screen open. A missing type becomes HOTEL and missing strings become "".
     */
    private val suggestLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val resultCode = it.resultCode
            val data = it.data

            if (resultCode == Activity.RESULT_OK && data != null) {
                val type = data.getSerializableExtra("type", SearchType::class.java, SearchType.HOTEL)
                val code = data.getStringExtra("code") ?: ""
                val name = data.getStringExtra("name") ?: ""

                setDataAndFinish(type, code, name)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySuggestCountriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Missing extras become empty strings, so the header and the country request still run
        // with "".
        val fromCountry = intent.getStringExtra("name") ?: ""
        val code = intent.getStringExtra("code") ?: ""

        viewModel.let { model ->
            binding.countryNameText.text = fromCountry

            binding.recyclerView.adapter =
                ASSuggestListAdapter { suggestItem ->
                    when (suggestItem.type) {
                        // A country does not finish this screen: it opens a nested one, whose OK
                        // result arrives in suggestLauncher.
                        SearchType.COUNTRY -> {
                            Companion.launch(
                                this@ASSuggestCountriesActivity,
                                suggestLauncher,
                                suggestItem
                            )
                        }

                        // These types end the search at once; any other type is ignored.
                        SearchType.CITY, SearchType.SPOT, SearchType.AIRPORT, SearchType.HOTEL -> {
                            setDataAndFinish(suggestItem.type, suggestItem.code, suggestItem.name)
                        }

                        else -> {}
                    }
                }

            // The popular list has no category split, so the tab row is hidden while it is shown.
            model.getSuggestPopularListLiveData().observe(this) {
                binding.tabContainer.visibility = View.GONE

                (binding.recyclerView.adapter as ASSuggestListAdapter).putItems(it)
            }

            // Adds a tab only when the list has items
            fun addSuggestTab(
                tabLayout: TabLayout,
                items: List<ASSuggestItemDTO>,
                titleResId: Int,
            ) {
                // Empty categories get no tab. Tabs are matched by text, not position, so gaps do
                // not shift the mapping.
                if (items.isNotEmpty()) {
                    tabLayout.addTab(tabLayout.newTab().setText(titleResId))
                }
            }

            model.getSuggestLiveData().observe(this) {
                if (it != null) {
                    // Only the listener built for the latest result is kept, and the earlier one
                    // is passed to removeOnTabSelectedListener before it is replaced.
                    tabSelectedListener?.let { listener -> binding.tabLayout.removeOnTabSelectedListener(listener) }
                    tabSelectedListener = TabSelectionListener(this, model, it)
                    // The listener is attached before any tab is added, so when TabLayout selects
                    // the first added tab, this result's listener receives it.
                    tabSelectedListener?.let { listener -> binding.tabLayout.addOnTabSelectedListener(listener) }
                    binding.tabLayout.removeAllTabs()

                    // An empty allList adds no tabs and requests popular areas, whose observer
                    // above fills the list instead.
                    if (it.allList.isNotEmpty()) {
                        binding.tabContainer.visibility = View.VISIBLE

                        addSuggestTab(binding.tabLayout, it.allList, R.string.as_tab_all)
                        addSuggestTab(binding.tabLayout, it.cities, R.string.as_tab_city)
                        addSuggestTab(binding.tabLayout, it.spots, R.string.as_tab_spot)
                        addSuggestTab(binding.tabLayout, it.airports, R.string.as_tab_airport)
                        addSuggestTab(binding.tabLayout, it.hotels, R.string.as_tab_hotel)

                        // 인기 지역 제외하고 Suggest List
                        model.putSuggestList(it.allList)
                    } else {
                        model.requestPopularAreas()
                    }
                }
            }

            model.getPutSuggestListEvent().observe(this) {
                (binding.recyclerView.adapter as ASSuggestListAdapter).putItems(it)
            }

            // Countries 요청
            model.requestSuggestCountries(code)
        }
    }

    /**
     * The result uses the same keys that suggestLauncher reads, so a nested screen's choice passes
     * up through every level unchanged.
     */
    private fun setDataAndFinish(type: SearchType, code: String, name: String) {
        val intent = Intent()
        intent.putExtra("type", type)
        intent.putExtra("code", code)
        intent.putExtra("name", name)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
