package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.internal.orders.v2.detail.renbevan.SolriRoModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

/**
 * List response whose items are SolriRoModel entries.
 */
class RenbevanBookingsResponse: BaseListResponseModel<SolriRoModel>()
