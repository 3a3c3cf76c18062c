/*
 * A country suggestion response wrapper whose payload is the grouped suggest model.
 */
package kr.co.belrato.waug.model.allstay.response

import kr.co.belrato.waug.model.allstay.suggest.ASSuggestModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class ASSuggestCountryResponse : BaseResponseModel<ASSuggestModel>()
