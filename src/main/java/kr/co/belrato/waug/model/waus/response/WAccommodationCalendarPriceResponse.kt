/*
 * Single-object response whose payload type is WAccommodationCalendarPriceModel, built on
 * BaseResponseModel.
 */
package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel
import kr.co.belrato.waug.model.waus.WAccommodationCalendarPriceModel

class WAccommodationCalendarPriceResponse : BaseResponseModel<WAccommodationCalendarPriceModel>()
