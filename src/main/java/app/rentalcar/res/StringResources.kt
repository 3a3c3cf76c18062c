package app.rentalcar.res

import kr.co.belrato.waug.R

/** Ids of the rental car main screen's texts. */
object StringResources {
    val rental_car_faq_title = R.string.rental_car_faq_title
    val rental_car_faq_more = R.string.rental_car_faq_more
}
