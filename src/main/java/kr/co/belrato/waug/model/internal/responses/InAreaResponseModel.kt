package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.areas.InAreaModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

/**
 * 지역상세 정보 response
 */
class InAreaResponseModel : BaseResponseModel<InAreaModel>() {
}
