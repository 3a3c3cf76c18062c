/*
 * Binds the single-object response base to one ThemeDetailModel, unlike the list-based
 * ThemesResponse.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.themes.ThemeDetailModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseResponseModel

class ThemeDetailResponse : BaseResponseModel<ThemeDetailModel>()
