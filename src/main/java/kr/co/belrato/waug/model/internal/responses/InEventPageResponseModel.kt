/*
 * Binds BaseResponseModel to InEventPageModel as a concrete response class with no members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.events.InEventPageModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InEventPageResponseModel : BaseResponseModel<InEventPageModel>() {
}
