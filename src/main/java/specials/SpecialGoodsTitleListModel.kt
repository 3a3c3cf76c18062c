package specials

import kr.co.belrato.waug.R
import listitem.ListItem

/**
 * The row above a special page's goods cards: the number of goods and the sort bar. The gap above
 * it shows while a section or banner stands over it ([setBannerExist]).
 */
class SpecialGoodsTitleListModel(val goodsCount: Int) : ListItem(2) {
    private var bannerExist = true

    fun setBannerExist(exist: Boolean) {
        bannerExist = exist
    }

    fun isVisible(): Boolean = bannerExist

    /** The sort choices of the sort bar, in the order of the sort codes. */
    fun sortItems(): Int = R.array.special_goods_sort_items
}
