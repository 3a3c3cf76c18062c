package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.magazines.InMagazineListModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

/**
 * 매거진 목록
 */
class InMagazineListResponse : BaseListResponseModel<InMagazineListModel>() {
}
