/*
 * Wraps a list of themes as an area detail item ordered TYPE_THEME.
 */
package kr.co.belrato.waug.model.internal.areas.delegates

import kr.co.belrato.waug.model.internal.themes.ThemeModel

data class AreaDetailThemeModel(val data: ArrayList<ThemeModel>) : AreaDetailModel(TYPE_THEME)
