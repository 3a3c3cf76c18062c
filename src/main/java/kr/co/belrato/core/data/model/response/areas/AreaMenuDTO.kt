package kr.co.belrato.core.data.model.response.areas

import kr.co.belrato.core.data.model.response.ota.allStay.ASSimpleSuggestItemDTO

/**
 * copy() carries only constructor properties, so a copy has categoryID 0 and an empty hotelCodes
 * list; refill them after copying.
 */
data class AreaMenuDTO(
    val type: String = "",
    val label: String = "",
    val icon: String = "",
    val webLink: String = "",
    val appLink: String = "",
    val categories: ArrayList<AreaMenuDTO> = arrayListOf(),
) {

    /** 카테고리 ID (equals/hashCode에 포함되지 않음) */
    var categoryID: Long = 0L

    /** 호텔 코드 목록 (생성자 밖에서 채워지며 equals/hashCode에 포함되지 않음) */
    val hotelCodes: ArrayList<ASSimpleSuggestItemDTO> = arrayListOf()

    /** `type`이 `"TOUR"`이거나 카테고리가 2개 이상이면 카테고리를 보여줄 수 있다. */
    val canDisplayCategory: Boolean
        get() = type == MENU_TYPE_TOUR || categories.size > 1

    /** `type`이 `"HOTEL"`이고 호텔 코드가 있으면 호텔을 선택할 수 있다. */
    val canSelectHotel: Boolean
        get() = type == CATEGORY_TYPE_HOTEL && hotelCodes.isNotEmpty()

    /**
     * Matching is exact and case-sensitive, so "RENTALCAR" has no underscore, and canSelectHotel
     * compares type against a CATEGORY_TYPE value.
     */
    companion object {
        const val MENU_TYPE_ACCOMMODATION = "ACCOMMODATION"
        const val MENU_TYPE_TOUR = "TOUR"
        const val MENU_TYPE_RENTAL_CAR = "RENTALCAR"
        const val MENU_TYPE_TRAIN = "TRAIN"

        const val CATEGORY_TYPE_HOTEL = "HOTEL"
        const val CATEGORY_TYPE_DOMESTIC_HOTEL = "DOMESTIC_HOTEL"
        const val CATEGORY_TYPE_PENSION = "PENSION"
        const val CATEGORY_TYPE_CAMPING = "CAMPING"
        const val CATEGORY_TYPE_MASSAGE = "MASSAGE"
        const val CATEGORY_TYPE_RESTAURANT = "RESTAURANT"
        const val CATEGORY_TYPE_RENBEVAN = "RENBEVAN"
        const val CATEGORY_TYPE_ZZIMCAR = "ZZIMCAR"
        const val CATEGORY_TYPE_MOBILE = "MOBILE"
        const val CATEGORY_TYPE_TRAVEL_INSURANCE = "TRAVEL_INSURANCE"
    }
}
