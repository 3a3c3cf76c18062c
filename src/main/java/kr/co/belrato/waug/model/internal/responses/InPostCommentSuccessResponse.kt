/*
 * Binds BaseResponseModel to InPostCommentModel as a concrete response class with no extra
 * members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.comments.InPostCommentModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InPostCommentSuccessResponse : BaseResponseModel<InPostCommentModel>() {
}
