/*
 * Holds a country, its areaId and its own mutable list of areas.
 */
package kr.co.belrato.waug.model.internal.continents

class InCountryModel {
    var id         = 0L
    var areaId     = 0L
    var name       = ""
    val areas      = ArrayList<InCountryAreaModel>()
}
