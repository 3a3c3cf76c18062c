/*
 * Shows one category of a suggestion response when its tab is selected, by passing that category's
 * list to the view model's putSuggestList. Each instance is bound to a single response, so the
 * activity replaces the listener whenever new suggestions arrive. Unselecting and reselecting a
 * tab do nothing.
 */
package kr.co.belrato.waug.ota.allstay

import com.google.android.material.tabs.TabLayout

import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.viewModels.ota.allstay.ASHotelSuggestViewModel

class SuggestTabListener(private val activity: ASSuggestActivity, private val model: ASHotelSuggestViewModel, private val dto: ASSuggestDTO) :
    TabLayout.OnTabSelectedListener {
    // The selected category is recognised by the tab's title text
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.apply {
            // The tab title is compared with each localized string. A title outside these five
            // matches nothing, and the list stays as it was.
            when (text)
            {
                activity.getString(R.string.search_tab_all) ->{
                    model.putSuggestList(dto.allList)
                }
                activity.getString(R.string.search_tab_city) ->{
                    model.putSuggestList(dto.cities)
                }
                activity.getString(R.string.search_tab_airport) ->{
                    model.putSuggestList(dto.airports)
                }
                activity.getString(R.string.search_tab_location) ->{
                    model.putSuggestList(dto.spots)
                }
                activity.getString(R.string.search_tab_hotel) ->{
                    model.putSuggestList(dto.hotels)
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
