/*
 * Holds an area's id and title, as listed in InCountryModel.areas.
 */
package kr.co.belrato.waug.model.internal.continents

class InCountryAreaModel {
    var id = 0L
    var title = ""
}
