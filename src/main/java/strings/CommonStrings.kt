package strings

import kr.co.belrato.waug.R

/** Ids of the texts the screens share (button labels and the like). */
object CommonStrings {
    val confirm = R.string.confirm
    val cancel = R.string.cancel
    val addToCalendar = R.string.addToCalendar
}
