package kr.co.belrato.waug.model.renbevan.response

import kr.co.belrato.waug.model.renbevan.RenbevanStationModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

/**
 * The payload is a list of RenbevanStationModel entries.
 */
class RenbevanPopularStationsResponse : BaseListResponseModel<RenbevanStationModel>()
