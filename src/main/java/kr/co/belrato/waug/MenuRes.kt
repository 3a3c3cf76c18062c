package kr.co.belrato.waug

import androidx.annotation.MenuRes as AndroidMenuRes

/** Option menus the older view screens inflate by name. */
object MenuRes {
    /** Wish-list and share actions of the accommodation (Waus) detail. */
    @AndroidMenuRes val menuWausDetail: Int = R.menu.menu_waus_detail
    /** The filter action of the map screens. */
    @AndroidMenuRes val filter: Int = R.menu.filter
    /** The search action of the older special page. */
    @AndroidMenuRes val menu_special: Int = R.menu.menu_special
}
