package app.goodsmap

import android.content.Context
import app.nearby.NearActivityViewData
import app.nearby.WelriViaCategoriesViewData
import kr.co.belrato.core.model.dto.main.goodsMap.GoodsMapDTO

/** [buildCategoryTree] for callers that name the mapper. */
object CategoryTreeMapper {
    fun buildCategoryTree(goods: List<GoodsMapDTO>, context: Context): WelriViaCategoriesViewData =
        goods.buildCategoryTree(context)
}

/** [toGoodsItems] for callers that name the converter. */
object GoodsMapConverter {
    fun toGoodsItems(goods: List<GoodsMapDTO>): List<NearActivityViewData> = goods.toGoodsItems()
}
