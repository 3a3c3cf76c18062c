package strings

import kr.co.belrato.waug.R

/** Ids of texts read by their resource key (the rail pass booking detail's reservation number). */
object Str {
    val my_inquiry_my_trip_detail_rail_europe_reservation_title =
        R.string.my_inquiry_my_trip_detail_rail_europe_reservation_title
    val tap_to_copy_button = R.string.tap_to_copy_button
}
