/*
 * Holds one node of a category tree: child nodes go in taxonomies, and each node has attached
 * hotel suggestion items and a tri-state check mark.
 */
package kr.co.belrato.waug.model.internal.areas

import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel
import kr.co.belrato.waug.views.PartialCheckBox

class InCategoryModel {
    var id: Long = 0
    var value: String = ""
    var imgDefault: String = ""
    var rentalCarAreaId: Long = 0
    val taxonomies: ArrayList<InCategoryModel>
    val hotelCodes: ArrayList<ASSimpleSuggestItemModel>

    var depth: Int = 0

    var checkedType: PartialCheckBox.CheckState = PartialCheckBox.CheckState.None

    /**
     * True only for the two negative sentinel ids, so any id of zero or above never matches.
     */
    val isCategoryByApp: Boolean
        get() {
            return this.id == TYPE_ALLSTAY || this.id == TYPE_RENTAL_CAR
        }

    init {
        taxonomies = arrayListOf()
        hotelCodes = arrayListOf()
    }

    companion object {
        const val TYPE_ALLSTAY : Long = -1
        const val TYPE_RENTAL_CAR : Long = -2
    }
}
