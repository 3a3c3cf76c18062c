/*
 * Wraps recommended themes as a MainModel with order 5 (TYPE_RECOMMEND_THEMES); equality compares
 * data only.
 */
package kr.co.belrato.waug.model.internal.main.delegates

import kr.co.belrato.waug.model.internal.themes.ThemeModel

data class MainRecommendThemeListModel(
    val data: ArrayList<ThemeModel>
) : MainModel(5)
