package goodsitems

import kr.co.belrato.waug.model.internal.goods.InGoodModel
import listitem.ListItem

/** The older home list's row of the goods looked up by their ids. */
class MultipleGoodsItem(val goods: List<InGoodModel>) : ListItem()
