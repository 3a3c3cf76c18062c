/*
 * Binds the single-object response base to InSpecialPageCategoriesDataModel, so callers get
 * categories and their filter code together.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.specials.InSpecialPageCategoriesDataModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class InSpecialCategoriesResponse : BaseResponseModel<InSpecialPageCategoriesDataModel>()
