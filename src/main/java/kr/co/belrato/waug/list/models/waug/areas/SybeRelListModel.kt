/*
 * Wraps the area menus and categories for one list row, and its constructor prepares the menus in
 * place. TOUR menus have their categories rebuilt from the given category list. HOTEL categories
 * get the given hotel codes. ZZIMCAR categories get the rental-car area id, with null becoming 0.
 */
package kr.co.belrato.waug.list.models.waug.areas

import models.DelegateItem
import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel
import kr.co.belrato.waug.model.internal.areas.AreaMenuModel
import kr.co.belrato.waug.model.internal.areas.InCategoryModel

class SybeRelListModel(
    val menu: ArrayList<AreaMenuModel>,
    val categories: ArrayList<InCategoryModel>,
    hotelCodes: List<ASSimpleSuggestItemModel> = emptyList(),
    rentalCarAreaId: Long? = 0L
) : DelegateItem(0) {

    init {
        // Works by index because TOUR entries are replaced in the caller's ArrayList, so the
        // caller's menu list is changed too.
        menu.indices.forEach {
            // TOUR 메뉴는 전달받은 카테고리 목록으로 갱신
            if (menu[it].type == "TOUR") {
                menu[it] = with(AreaMenuModel) { menu[it].updateCategory(categories) }
            }
            menu[it].categories.forEach { category ->
                when (category.type) {
                    "HOTEL" -> {
                        // Clearing first makes the category hold exactly the supplied codes; with
                        // the default empty list it ends up with none.
                        category.hotelCodes.clear()
                        category.hotelCodes.addAll(hotelCodes)
                    }
                    "ZZIMCAR" -> category.rentalCarAreaId =
                        rentalCarAreaId ?: 0L
                    else -> Unit
                }
            }
        }
    }

}
