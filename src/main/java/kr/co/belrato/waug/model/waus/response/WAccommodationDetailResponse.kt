/*
 * Single-object response whose payload type is WADetailModel, built on BaseResponseModel.
 */
package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel
import kr.co.belrato.waug.model.waus.detail.WADetailModel

class WAccommodationDetailResponse : BaseResponseModel<WADetailModel>()
