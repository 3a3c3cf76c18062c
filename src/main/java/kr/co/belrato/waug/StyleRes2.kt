package kr.co.belrato.waug

import androidx.annotation.StyleRes

/** Style resources the older view screens apply by name. */
object StyleRes2 {
    @StyleRes val textAppearance: Int = R.style.GoodsInfoTextAppearance
}
