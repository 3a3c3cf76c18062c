/*
 * Forwards each (goods, isWished) call unchanged to the accommodation detail view model as a goods
 * wish-list request.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel

class WishListGoodsToggle(private val viewModel: WausAccommodationDetailViewModel) : (GoodsDTO, Boolean) -> Unit {
    override fun invoke(goods: GoodsDTO, isWished: Boolean) {
        viewModel.requestWishListByGoods(goods, isWished)
    }
}
