/*
 * Holds two kinds of search results, areas and accommodations, and wraps both into one list type
 * for display. Each list getter builds a fresh list on every read. Each item is wrapped together
 * with a flag that is true only for the last item of its own section, so the area and
 * accommodation sections each have their own last item.
 */
package kr.co.belrato.waug.model.waus

import kr.co.belrato.waug.model.waus.delegates.search.WausSearchAccommodationModel
import kr.co.belrato.waug.model.waus.delegates.search.WausSearchAreaModel
import kr.co.belrato.waug.model.waus.delegates.search.WausSearchListModel

class WSearchContentsModel {
    var accommodations = AccommodationsModel()
    val areas = arrayListOf<WAreaModel>()
    val accommodationList: ArrayList<WausSearchListModel>
        get() {
            val result = arrayListOf<WausSearchListModel>()
            accommodations.content.forEachIndexed { index, content ->
                result.add(WausSearchAccommodationModel(content, index == (accommodations.content.size - 1)))
            }
            return result
        }

    /**
     * Areas always come before accommodations. For example, 2 areas and 3 accommodations give 5
     * items, with the last flag set at positions 2 and 5.
     */
    val allList: ArrayList<WausSearchListModel>
        get() {
            val result = arrayListOf<WausSearchListModel>()
            result.addAll(areaList)
            result.addAll(accommodationList)
            return result
        }

    val areaList: ArrayList<WausSearchListModel>
        get() {
            val result = arrayListOf<WausSearchListModel>()
            areas.forEachIndexed { index, content ->
                result.add(WausSearchAreaModel(content, index == (areas.size - 1)))
            }
            return result
        }
    val isNotEmpty: Boolean
        get() = areas.isNotEmpty() || accommodations.content.isNotEmpty()

    /**
     * total can be read from anywhere but assigned only inside this class.
     */
    class AccommodationsModel {
        var content = arrayListOf<WAccommodationModel>()
        var total = 0
            private set
    }
}
