package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.areas.InAreaCategoryTop3Model
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

/**
 * 지역 카테고리(top3) response model
 */
class InAreaCategoryTop3Response : BaseResponseModel<InAreaCategoryTop3Model>() {
}
