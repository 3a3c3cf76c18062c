/*
 * Fixes BaseResponseModel's payload type to Any as an open, subclassable response.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

open class SimpleResponse : BaseResponseModel<Any>()
