/*
 * Binds BaseListResponseModel to InGoodModel under a name distinct from the other goods lists.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class InMultipleGoodsResponse : BaseListResponseModel<InGoodModel>() {
}
