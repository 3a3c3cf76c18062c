/*
 * Single-object response whose payload type is WSearchContentsModel, built on BaseResponseModel.
 */
package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel
import kr.co.belrato.waug.model.waus.WSearchContentsModel

class WSearchContentsResponse : BaseResponseModel<WSearchContentsModel>()
