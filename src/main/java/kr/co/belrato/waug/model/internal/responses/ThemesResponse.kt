/*
 * Specializes the list response base to ThemeModel elements, declaring nothing else.
 */
package kr.co.belrato.waug.model.internal.responses

import kr.co.belrato.waug.model.internal.themes.ThemeModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class ThemesResponse : BaseListResponseModel<ThemeModel>()
