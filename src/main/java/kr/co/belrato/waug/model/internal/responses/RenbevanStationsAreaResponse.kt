package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.RenbevanStationsAreaModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

/**
 * Binds BaseListResponseModel to RenbevanStationsAreaModel; declares no members of its own.
 */
class RenbevanStationsAreaResponse : BaseListResponseModel<RenbevanStationsAreaModel>()
