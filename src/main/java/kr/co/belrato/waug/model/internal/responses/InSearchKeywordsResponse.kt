/*
 * Fixes the single-object response base to carry an InSearchKeywordModel payload, adding no
 * members.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.search.InSearchKeywordModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InSearchKeywordsResponse : BaseResponseModel<InSearchKeywordModel>()
