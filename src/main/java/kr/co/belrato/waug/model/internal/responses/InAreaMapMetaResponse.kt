package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.areas.InAreaMapMetaModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

/**
 * 지역 맵 메타정보 response
 */
class InAreaMapMetaResponse : BaseListResponseModel<InAreaMapMetaModel>() {
}
