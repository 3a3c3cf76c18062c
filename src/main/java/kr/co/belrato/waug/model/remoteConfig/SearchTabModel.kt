/*
 * Describes a search tab by name, type and code; the companion constants list the known type
 * strings.
 */
package kr.co.belrato.waug.model.remoteConfig

class SearchTabModel {
    companion object {
        const val TYPE_WAUS = "waus"
        const val TYPE_ALLSTAY = "allstay"
        const val TYPE_RENBEVAN = "renbevan"
        const val TYPE_RENTAL_CAR = "rental_car"
        const val TYPE_ACTIVITY = "activity"
    }

    var name = ""
    var type = ""
    var code = ""
}
