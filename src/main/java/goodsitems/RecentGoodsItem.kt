package goodsitems

import kr.co.belrato.waug.model.internal.goods.InGoodModel
import listitem.ListItem

/** The older home list's row of the recently checked goods of this session. */
class RecentGoodsItem(val goods: List<InGoodModel>) : ListItem()
