package kr.co.belrato.waug.model.renbevan.response

import kr.co.belrato.waug.model.renbevan.RenbevanPricesModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

/**
 * The payload is a single RenbevanPricesModel, not a list.
 */
class RenbevanPricesResponse: BaseResponseModel<RenbevanPricesModel>()
