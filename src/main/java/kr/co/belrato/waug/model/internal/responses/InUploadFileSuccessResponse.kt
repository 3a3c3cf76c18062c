/*
 * Specializes the list response base to Long elements, declaring nothing else.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class InUploadFileSuccessResponse : BaseListResponseModel<Long>()
