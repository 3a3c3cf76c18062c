/*
 * Binds BaseListResponseModel to InGoodModel, shared typing with the other goods list responses.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class InMainRecommendGoodsResponse : BaseListResponseModel<InGoodModel>() {
}
