/*
 * Binds BaseResponseModel to GoodsCalendarDateModel, giving a concrete class for a single calendar
 * date.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.goods.calendars.GoodsCalendarDateModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class GoodsCalendarDetailResponse : BaseResponseModel<GoodsCalendarDateModel>() {
}
