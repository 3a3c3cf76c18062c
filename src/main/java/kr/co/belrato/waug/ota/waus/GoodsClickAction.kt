/*
 * Opens the goods detail screen for a clicked GoodsDTO, passing both its goodsId and the whole
 * object.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.goods.GoodsDetailActivity

class GoodsClickAction(private val activity: WausAccommodationDetailActivity) : (GoodsDTO) -> Unit {
    private fun openGoodsDetail(goods: GoodsDTO) {
        GoodsDetailActivity.start(activity, goods.goodsId, goods)
    }

    override fun invoke(goods: GoodsDTO) {
        openGoodsDetail(goods)
    }
}
