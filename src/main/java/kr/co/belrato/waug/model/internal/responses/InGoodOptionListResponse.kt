package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.goods.InGoodOptionModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

/**
 * 상품 선택사항
 */
class InGoodOptionListResponse : BaseListResponseModel<InGoodOptionModel>() {
}
