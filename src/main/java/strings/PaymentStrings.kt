package strings

import kr.co.belrato.waug.R

/** Ids of the texts of the order input (RenleVel) screen. */
object PaymentStrings {
    val renleVelTitle = R.string.renleVelTitle
}
