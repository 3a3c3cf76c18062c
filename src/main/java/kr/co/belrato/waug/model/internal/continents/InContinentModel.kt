/*
 * Holds a continent's id and name with its mutable country list.
 */
package kr.co.belrato.waug.model.internal.continents

class InContinentModel {

    var id = 0L
    var name = ""
    val countries = ArrayList<InCountryModel>()
}
