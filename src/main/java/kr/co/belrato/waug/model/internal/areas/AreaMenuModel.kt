/*
 * Describes one menu entry, possibly nested through categories, and derives its deep link and
 * display flags from type. updateCategory returns a copy whose categories begin with entries built
 * from InCategoryModel items. Because categoryID, rentalCarAreaId and hotelCodes are declared in
 * the body rather than the constructor, copy resets them to their defaults.
 */
package kr.co.belrato.waug.model.internal.areas

import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel

data class AreaMenuModel(
        val type: String = "",
        val label: String = "",
        val icon: String = "",
        val categories: List<AreaMenuModel> = emptyList()
) {

    /**
     * 카테고리 아이디
     */
    var categoryID = 0L

    /**
     * 렌터카 지역 아이디 값 저장
     */
    var rentalCarAreaId: Long = 0

    val hotelCodes: ArrayList<ASSimpleSuggestItemModel> = ArrayList()

    companion object {
        const val MENU_TYPE_TOUR = "TOUR"

        const val MENU_TYPE_TRAIN = "TRAIN"

        const val CATEGORY_TYPE_RENBEVAN = "RENBEVAN"

        const val MENU_TYPE_ACCOMMODATION = "ACCOMMODATION"

        const val CATEGORY_TYPE_MOBILE = "MOBILE"

        const val CATEGORY_TYPE_RESTAURANT = "RESTAURANT"

        const val CATEGORY_TYPE_TRAVEL_INSURANCE = "TRAVEL_INSURANCE"

        const val CATEGORY_TYPE_PENSION = "PENSION"

        const val CATEGORY_TYPE_HOTEL = "HOTEL"

        const val CATEGORY_TYPE_ZZIMCAR = "ZZIMCAR"

        const val MENU_TYPE_RENTAL_CAR = "RENTALCAR"

        const val CATEGORY_TYPE_CAMPING = "CAMPING"

        const val CATEGORY_TYPE_MASSAGE = "MASSAGE"

        // Example: two InCategoryModel items added to a menu with one category give three
        // categories, the two new ones first. Each new entry has an empty type, so its deepLink is
        // empty.
        fun AreaMenuModel.updateCategory(categories: List<InCategoryModel>): AreaMenuModel {
            val updateCategories = categories.map {
                AreaMenuModel(icon = it.imgDefault, label = it.value).apply {
                    categoryID = it.id
                }
            } + this.categories
            return this.copy(categories = updateCategories)
        }
    }

    /**
     * Types without a case, including the three menu types listed first, return an empty string.
     */
    val deepLink: String
        get() = when (type) {
            MENU_TYPE_ACCOMMODATION -> ""
            MENU_TYPE_RENTAL_CAR -> ""
            MENU_TYPE_TRAIN -> ""
            CATEGORY_TYPE_RENBEVAN -> "waugapp://renbevan/main"
            CATEGORY_TYPE_MOBILE -> "waugapp://specials/mobileticket"
            CATEGORY_TYPE_RESTAURANT -> "waugapp://specials/fnb"
            CATEGORY_TYPE_TRAVEL_INSURANCE -> "waugapp://events/toggle"
            CATEGORY_TYPE_PENSION -> "waugapp://waus/main?code=pension_poolvilla&name=%ED%8E%9C%EC%85%98%20%26%20%ED%92%80%EB%B9%8C%EB%9D%BC"
            CATEGORY_TYPE_HOTEL -> "waugapp://hotels/main"
            CATEGORY_TYPE_ZZIMCAR -> {

                // ZZIMCAR 타입에 지역 아이디 값 추가
                if (rentalCarAreaId == 0L) {
                    "waugapp://rental-car/main"
                } else {
                    "waugapp://rental-car/list?areaId=" + rentalCarAreaId
                }

            }
            CATEGORY_TYPE_CAMPING -> "waugapp://waus/main?code=camping_glamping&name=%EC%BA%A0%ED%95%91%20%26%20%EA%B8%80%EB%9E%A8%ED%95%91"
            CATEGORY_TYPE_MASSAGE -> "waugapp://specials/massageaesthetic"
            else -> ""
        }

    val canSelectHotel: Boolean
        get() = type == CATEGORY_TYPE_HOTEL && hotelCodes.isNotEmpty()

    /**
     * Tour menus always display categories. Other types display them only when they hold at least
     * two, so a single category is not shown.
     */
    val canDisplayCategory: Boolean
        get() = type == MENU_TYPE_TOUR || categories.size > 1
}
