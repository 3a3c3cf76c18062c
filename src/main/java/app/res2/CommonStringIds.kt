package app.res2

import kr.co.belrato.waug.R

/** String ids shared by several screens (buttons and labels every flow uses). */
object CommonStringIds {
    val confirmButton: Int = R.string.confirmButton
}
