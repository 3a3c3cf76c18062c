/*
 * Binds the single-object response base to MyReviewsDataModel, adding no members of its own.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.comments.MyReviewsDataModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class MyReviewsResponse : BaseResponseModel<MyReviewsDataModel>()
