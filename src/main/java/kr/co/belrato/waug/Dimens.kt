package kr.co.belrato.waug

import androidx.annotation.DimenRes

/** Dimension resources the older custom views read by name. */
object Dimens {
    @DimenRes val spacingL: Int = R.dimen.spacing_l
}
