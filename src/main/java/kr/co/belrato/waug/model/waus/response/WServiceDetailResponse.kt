/*
 * Single-object response whose payload type is WServiceDetailModel, built on BaseResponseModel.
 */
package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel
import kr.co.belrato.waug.model.waus.WServiceDetailModel

class WServiceDetailResponse : BaseResponseModel<WServiceDetailModel>()
