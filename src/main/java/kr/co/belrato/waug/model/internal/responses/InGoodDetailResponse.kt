/*
 * Binds BaseResponseModel to InGoodDetailModel as a concrete response class with no members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.goods.detail.InGoodDetailModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InGoodDetailResponse : BaseResponseModel<InGoodDetailModel>() {
}
