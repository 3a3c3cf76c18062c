package kr.co.belrato.waug

/** Colour resources the older view screens read by role. */
object ColorRes {
    @androidx.annotation.ColorRes val highlight: Int = R.color.highlight
    @androidx.annotation.ColorRes val accommodation_divider: Int = R.color.accommodation_divider
    @androidx.annotation.ColorRes val text_selected: Int = R.color.text_selected
    @androidx.annotation.ColorRes val text_default: Int = R.color.text_default
}
