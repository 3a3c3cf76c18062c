package activityres

import kr.co.belrato.waug.R

/** Ids of the activity option texts. */
object ActivityStrings {
    val stockQuantity = R.string.stockQuantity
}
