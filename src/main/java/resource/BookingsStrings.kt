package resource

import kr.co.belrato.waug.R

/** Texts of the point-to-point bookings list's empty state. */
object BookingsStrings {
    val emptyTitle = R.string.ptp_bookings_empty_title
    val emptyDescription = R.string.ptp_bookings_empty_description
    val purchaseButton = R.string.ptp_purchase_button
}
