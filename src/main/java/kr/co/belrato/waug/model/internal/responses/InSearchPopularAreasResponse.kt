/*
 * Specializes the list response base to hold InSearchAreaModel elements, declaring nothing of its
 * own.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.search.InSearchAreaModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class InSearchPopularAreasResponse : BaseListResponseModel<InSearchAreaModel>()
