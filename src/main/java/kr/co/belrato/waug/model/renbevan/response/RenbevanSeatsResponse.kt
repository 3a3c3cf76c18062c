package kr.co.belrato.waug.model.renbevan.response

import kr.co.belrato.waug.model.renbevan.RenbevanTrainSeatDataModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

/**
 * The payload is a single RenbevanTrainSeatDataModel, not a list.
 */
class RenbevanSeatsResponse : BaseResponseModel<RenbevanTrainSeatDataModel>()
