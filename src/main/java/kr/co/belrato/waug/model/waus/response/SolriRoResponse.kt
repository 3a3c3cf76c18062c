package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.internal.orders.v2.detail.renbevan.SolriRoModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

/**
 * Single-object response whose payload type is SolriRoModel.
 */
class SolriRoResponse : BaseResponseModel<SolriRoModel>()
