package kr.co.belrato.waug

/**
 * Dimension resource ids that the older view screens read by name.
 */
object DimenRes {
    val tab_bottom_padding: Int = R.dimen.tab_bottom_padding
}
