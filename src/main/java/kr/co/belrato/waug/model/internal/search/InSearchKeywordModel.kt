/*
 * Carries keyword search results as separate country and area lists, both starting empty.
 */
package kr.co.belrato.waug.model.internal.search

import java.util.ArrayList

class InSearchKeywordModel {
    val countries = ArrayList<InSearchCountryModel>()
    val areas = ArrayList<InSearchAreaModel>()
}
