package app.rentalcar.res

import kr.co.belrato.waug.R

/** Ids of the rental car main screen's icons. */
object RentalCarDrawableResources {
    val ic_arrow_right = R.drawable.ic_arrow_right
}
