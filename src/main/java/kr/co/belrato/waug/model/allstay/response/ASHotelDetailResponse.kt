/*
 * A response wrapper whose payload type is the hotel detail model.
 */
package kr.co.belrato.waug.model.allstay.response

import kr.co.belrato.waug.model.allstay.hotels.detail.ASHotelDetailModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class ASHotelDetailResponse : BaseResponseModel<ASHotelDetailModel>()
