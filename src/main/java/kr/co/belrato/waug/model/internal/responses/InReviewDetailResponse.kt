/*
 * Binds BaseResponseModel to InReviewDetailModel as a concrete response class with no extra
 * members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.goods.reviews.InReviewDetailModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InReviewDetailResponse : BaseResponseModel<InReviewDetailModel>() {
}
