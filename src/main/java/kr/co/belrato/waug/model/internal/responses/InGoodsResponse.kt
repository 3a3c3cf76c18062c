package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

/**
 * 여행지 정보
 */
open class InGoodsResponse : BaseListResponseModel<InGoodModel>() {
}
