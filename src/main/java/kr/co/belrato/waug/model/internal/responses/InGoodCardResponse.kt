package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

/**
 * 여행지정보 Generic response
 */
class InGoodCardResponse : BaseResponseModel<InGoodModel>() {
}
