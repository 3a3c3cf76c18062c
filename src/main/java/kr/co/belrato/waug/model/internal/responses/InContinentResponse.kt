/*
 * Binds BaseListResponseModel to InContinentModel as a concrete response class with no members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.continents.InContinentModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class InContinentResponse : BaseListResponseModel<InContinentModel>() {
}
