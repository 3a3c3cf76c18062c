/*
 * A list response wrapper whose elements are popular area entries.
 */
package kr.co.belrato.waug.model.allstay.response

import kr.co.belrato.waug.model.allstay.popular.ASPopularAreaModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class ASPopularAreasResponse : BaseListResponseModel<ASPopularAreaModel>()
