/*
 * Binds BaseResponseModel to InCommentsDetailDataModel as a concrete response class with no extra
 * members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.comments.InCommentsDetailDataModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InGoodCommentDetailItemResponse : BaseResponseModel<InCommentsDetailDataModel>() {
}
