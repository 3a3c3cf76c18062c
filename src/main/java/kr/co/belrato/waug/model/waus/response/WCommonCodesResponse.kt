/*
 * Single-object response whose payload type is WCommonCodesModel, built on BaseResponseModel.
 */
package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel
import kr.co.belrato.waug.model.waus.WCommonCodesModel

class WCommonCodesResponse: BaseResponseModel<WCommonCodesModel>()
