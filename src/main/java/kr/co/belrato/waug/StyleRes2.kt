package kr.co.belrato.waug

import androidx.annotation.StyleRes

/** Style resources the older view screens apply by name. */
object StyleRes2 {
    @StyleRes val textAppearance: Int = R.style.GoodsInfoTextAppearance
    @StyleRes val explainRow: Int = R.style.explain_row
    @StyleRes val defaultRow: Int = R.style.default_row
    @StyleRes val emphasisRow: Int = R.style.emphasis_row
}
