package goodsitems

import kr.co.belrato.waug.model.internal.goods.InGoodModel
import listitem.ListItem

/** The older home list's row of the recommended goods. */
class RecommendGoodsItem(val goods: List<InGoodModel>) : ListItem()
