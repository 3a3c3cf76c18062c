package kr.co.belrato.waug.model.renbevan.response

import kr.co.belrato.waug.model.renbevan.RenbevanCommonCodeModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

/**
 * A concrete subclass keeps the RenbevanCommonCodeModel type argument visible at runtime.
 */
class RenbevanCommonCodeResponse : BaseResponseModel<RenbevanCommonCodeModel>()
