package kr.co.belrato.waug

import androidx.annotation.ColorRes

/** Colour resources the styled texts name in their annotations. */
object ColorRes2 {
    @ColorRes val primary_pink_50: Int = R.color.ui_primary_pink_50
    @ColorRes val primary_pink_60: Int = R.color.ui_primary_pink_60
    @ColorRes val gray_80: Int = R.color.ui_gray_80
    @ColorRes val price_highlight: Int = R.color.price_highlight
    @ColorRes val menuTextSelected: Int = R.color.areas_menu_text_selected
    @ColorRes val menuTextDefault: Int = R.color.areas_menu_text_default
    @ColorRes val textColor: Int = R.color.goods_info_text
}
