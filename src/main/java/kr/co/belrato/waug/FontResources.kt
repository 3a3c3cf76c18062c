package kr.co.belrato.waug

import androidx.annotation.FontRes

/** Font resources the styled texts name in their annotations. */
object FontResources {
    @FontRes val bold: Int = R.font.ui_font_bold
    @FontRes val semi_bold: Int = R.font.ui_font_semi_bold
}
