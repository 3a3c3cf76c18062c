/*
 * Single-object response whose payload type is WBookingModel, built on BaseResponseModel.
 */
package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.waus.reserves.WBookingModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class WBookingResponse : BaseResponseModel<WBookingModel>()
