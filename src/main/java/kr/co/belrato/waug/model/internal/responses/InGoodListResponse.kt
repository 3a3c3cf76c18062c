/*
 * Binds BaseListResponseModel to InGoodModel as a concrete response class with no members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class InGoodListResponse : BaseListResponseModel<InGoodModel>() {
}
