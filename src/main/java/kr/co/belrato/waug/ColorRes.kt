package kr.co.belrato.waug

/** Colour resources the older view screens read by role. */
object ColorRes {
    @androidx.annotation.ColorRes val highlight: Int = R.color.highlight
}
