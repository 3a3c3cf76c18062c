/*
 * Holds suggestion results grouped by kind, together with one combined list. Its item model picks
 * an icon and decides whether to show a hotel count based on its type.
 */
package kr.co.belrato.waug.model.allstay.suggest

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel

import search.SearchType as SuggestType

class ASSuggestModel {

    val cities = arrayListOf<ASSuggestItemModel>()
    val spots = arrayListOf<ASSuggestItemModel>()
    val countries = arrayListOf<ASSuggestItemModel>()
    val airports = arrayListOf<ASSuggestItemModel>()
    val hotels = arrayListOf<ASSuggestItemModel>()
    val allList = arrayListOf<ASSuggestItemModel>()

    /**
     * Rebuilds allList from the groups in a fixed order: countries, cities, spots, airports, then
     * hotels. Clearing it first stops repeated calls from duplicating entries. Call this after the
     * groups are filled, because nothing else updates allList.
     */
    fun init() {
        allList.clear()
        allList.addAll(arrayListOf<ASSuggestItemModel>().apply {
            addAll(countries)
            addAll(cities)
            addAll(spots)
            addAll(airports)
            addAll(hotels)
        })
    }

    class ASSuggestItemModel : ASSimpleSuggestItemModel() {

        var id = ""
        var hotelCnt = 0

        /**
         * The when is used as an expression and has no else branch, so it must cover every
         * SuggestType value.
         */
        fun getImageResource(): Int {
            return when (type) {
                SuggestType.HOTEL -> R.drawable.ic_suggest_hotel
                SuggestType.CITY -> R.drawable.ic_suggest_city
                SuggestType.SPOT -> R.drawable.ic_suggest_spot
                SuggestType.AIRPORT -> R.drawable.ic_suggest_airport
                SuggestType.COUNTRY -> R.drawable.ic_suggest_country
            }
        }

        /**
         * The count shows only for types other than COUNTRY and HOTEL, and only when hotelCnt is
         * positive. For example, a CITY with hotelCnt 0 hides it.
         */
        fun isShowCount(): Boolean {
            return type != SuggestType.COUNTRY && type != SuggestType.HOTEL && hotelCnt > 0
        }
    }
}
