package app.res

import kr.co.belrato.waug.R

/** Ids of the rental car screens' texts. */
object RentalCarStrings {
    val mainTitle = R.string.rental_car_main_title
}
