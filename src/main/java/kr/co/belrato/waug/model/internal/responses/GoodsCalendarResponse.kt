/*
 * Binds BaseResponseModel to GoodsCalendarModel as a concrete response class with no extra
 * members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.goods.calendars.GoodsCalendarModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class GoodsCalendarResponse : BaseResponseModel<GoodsCalendarModel>() {
}
