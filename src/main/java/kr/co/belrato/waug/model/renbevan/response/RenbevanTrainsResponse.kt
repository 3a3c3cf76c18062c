package kr.co.belrato.waug.model.renbevan.response

import kr.co.belrato.waug.model.renbevan.RenbevanTrainModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

/**
 * The payload is a list of RenbevanTrainModel entries.
 */
class RenbevanTrainsResponse : BaseListResponseModel<RenbevanTrainModel>()
