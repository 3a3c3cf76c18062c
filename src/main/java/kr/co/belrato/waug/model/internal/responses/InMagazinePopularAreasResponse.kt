/*
 * Binds BaseListResponseModel to InMagazinePopularAreasModel, giving a concrete response class
 * with no extra members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.magazines.InMagazinePopularAreasModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class InMagazinePopularAreasResponse : BaseListResponseModel<InMagazinePopularAreasModel>() {
}
