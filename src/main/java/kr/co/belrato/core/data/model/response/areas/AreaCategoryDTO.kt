/*
 * Tree-shaped area category node: taxonomies nests child nodes, and mutable fields hold check
 * state, a rental car area id and hotel suggestions set after construction.
 */
package kr.co.belrato.core.data.model.response.areas

import checkbox.CheckType
import kr.co.belrato.core.data.model.response.ota.allStay.ASSimpleSuggestItemDTO

class AreaCategoryDTO(
    val id: Long = 0,
    val value: String = "",
    val depth: Int = 0,
    val imgDefault: String = "",
    val taxonomies: List<AreaCategoryDTO> = listOf()
) {
    var rentalCarAreaId: Long = 0

    // 체크 여부
    var checkedType: CheckType = CheckType.None

    // 해당 지역의 호텔 코드 리스트
    val hotelCodes: ArrayList<ASSimpleSuggestItemDTO> = arrayListOf()

    /**
     * True only for the two negative app-defined ids below.
     */
    val isCategoryByApp get() = id == TYPE_ALLSTAY || id == TYPE_RENTAL_CAR

    companion object {
        const val TYPE_ALLSTAY = -1L
        const val TYPE_RENTAL_CAR = -2L
    }
}
