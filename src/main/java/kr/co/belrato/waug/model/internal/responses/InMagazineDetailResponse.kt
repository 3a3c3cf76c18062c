/*
 * Binds BaseResponseModel to InMagazineDetailModel as a concrete response class with no extra
 * members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.magazines.InMagazineDetailModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InMagazineDetailResponse : BaseResponseModel<InMagazineDetailModel>() {
}
