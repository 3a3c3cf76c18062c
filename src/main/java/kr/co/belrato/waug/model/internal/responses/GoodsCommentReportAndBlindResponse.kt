/*
 * Binds BaseResponseModel to String, so the payload is a String.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class GoodsCommentReportAndBlindResponse : BaseResponseModel<String>() {
}
