/*
 * Theme detail header wrapping the detail model, with a mutable divider flag that defaults to
 * false.
 */
package kr.co.belrato.waug.model.internal.themes.delegates

import kr.co.belrato.waug.model.internal.themes.ThemeDetailModel

class ThemeDetailHeaderModel(val themeDetail: ThemeDetailModel, var isShowBottomDivider: Boolean = false) : ThemeDetailListModel(TYPE_HEADER) {

}
