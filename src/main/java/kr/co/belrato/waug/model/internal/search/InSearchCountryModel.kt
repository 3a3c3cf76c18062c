/*
 * Groups a country's id and title with its initially empty list of areas.
 */
package kr.co.belrato.waug.model.internal.search

import java.util.ArrayList

class InSearchCountryModel {
    var id: Long = 0L
    var title: String = ""
    val areasInCountry = ArrayList<InSearchAreaModel>()
}
