package kr.co.belrato.waug

import androidx.annotation.LayoutRes as AndroidLayoutRes

/** Layout resources the rate-us popups are inflated from. */
object LayoutRes {
    @AndroidLayoutRes val dialog_rate_us: Int = R.layout.dialog_rate_us
    @AndroidLayoutRes val dialog_rate_us_good: Int = R.layout.dialog_rate_us_good
    @AndroidLayoutRes val dialog_rate_us_bad: Int = R.layout.dialog_rate_us_bad
}
