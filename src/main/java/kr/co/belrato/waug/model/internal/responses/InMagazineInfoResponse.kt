package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.magazines.InMagazineInfoModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

/**
 * 매거진 정보
 */
class InMagazineInfoResponse : BaseResponseModel<InMagazineInfoModel>() {
}
