/*
 * Turns a tab selection into one list of the suggest result it was built with and hands that list
 * to the view model's putSuggestList. Tabs are identified by their displayed text, compared with
 * the same string resources used when the tabs were created.
 */
package kr.co.belrato.waug.ota.allstay

import com.google.android.material.tabs.TabLayout
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.viewModels.ota.allstay.ASHotelSuggestCountriesViewModel

/**
 * dto is fixed at construction, and the activity creates a new listener for each result.
 */
class TabSelectionListener(
    private val activity: ASSuggestCountriesActivity,
    private val model: ASHotelSuggestCountriesViewModel,
    private val dto: ASSuggestDTO,
) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Empty
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            // A null tab or a title matching none of the five strings does nothing. Two resources
            // with equal text would always resolve to the first branch.
            when (it.text) {
                activity.getString(R.string.as_tab_all) -> {
                    model.putSuggestList(dto.allList)
                }

                activity.getString(R.string.as_tab_city) -> {
                    model.putSuggestList(dto.cities)
                }

                activity.getString(R.string.as_tab_spot) -> {
                    model.putSuggestList(dto.spots)
                }

                activity.getString(R.string.as_tab_airport) -> {
                    model.putSuggestList(dto.airports)
                }

                activity.getString(R.string.as_tab_hotel) -> {
                    model.putSuggestList(dto.hotels)
                }

                else -> {}
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Empty
    }
}
