/*
 * Binds BaseResponseModel to InCommentsDataModel as a concrete response class with no members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.comments.InCommentsDataModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InCommentsResponse : BaseResponseModel<InCommentsDataModel>() {
}
