/*
 * Binds BaseResponseModel to InReviewDetailRateModel as a concrete response class with no extra
 * members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.goods.reviews.InReviewDetailRateModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InReviewDetailRateResponse : BaseResponseModel<InReviewDetailRateModel>() {
}
