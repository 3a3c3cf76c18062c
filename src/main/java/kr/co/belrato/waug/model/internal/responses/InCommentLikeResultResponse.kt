/*
 * Binds BaseResponseModel to InCommentLikeResultData as a concrete response class with no extra
 * members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.comments.InCommentLikeResultData
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InCommentLikeResultResponse : BaseResponseModel<InCommentLikeResultData>() {
}
