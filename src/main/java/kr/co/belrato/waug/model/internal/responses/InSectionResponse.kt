/*
 * Specializes the list response base to InSectionModel elements, with no members of its own.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.banners.InSectionModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class InSectionResponse : BaseListResponseModel<InSectionModel>()
