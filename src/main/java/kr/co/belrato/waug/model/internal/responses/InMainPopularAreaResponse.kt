/*
 * Binds BaseListResponseModel to InPopularAreaModel as a concrete response class with no extra
 * members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.main.InPopularAreaModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class InMainPopularAreaResponse : BaseListResponseModel<InPopularAreaModel>() {
}
