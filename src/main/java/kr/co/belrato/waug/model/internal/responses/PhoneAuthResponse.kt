/*
 * Fixes the single-object response base to a plain String payload.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class PhoneAuthResponse : BaseResponseModel<String>()
