/*
 * Binds BaseResponseModel to InPhotoReviewDataModel as a concrete response class with no extra
 * members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.comments.InPhotoReviewDataModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InReviewPhotosResponse : BaseResponseModel<InPhotoReviewDataModel>() {
}
