/*
 * A response wrapper whose payload type is the codes data model.
 */
package kr.co.belrato.waug.model.allstay.response

import kr.co.belrato.waug.model.allstay.codes.ASCodesDataModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class ASCodesResponse : BaseResponseModel<ASCodesDataModel>()
