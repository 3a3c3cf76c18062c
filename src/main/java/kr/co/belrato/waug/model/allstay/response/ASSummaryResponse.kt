/*
 * A response wrapper whose payload type is the summary model.
 */
package kr.co.belrato.waug.model.allstay.response

import kr.co.belrato.waug.model.allstay.summary.ASSummaryModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class ASSummaryResponse : BaseResponseModel<ASSummaryModel>()
