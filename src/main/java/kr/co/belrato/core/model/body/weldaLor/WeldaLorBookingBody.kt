/*
 * Groups booking settings with a list of items, each holding only a list of location strings.
 */
package kr.co.belrato.core.model.body.weldaLor

data class WeldaLorBookingBody(
    val currency: String,
    val locale: String,
    val userAgent: String,
    val weldaLorBookingItems: List<BookingItem>,
    val miveVanType: String?
) {
    data class BookingItem(
        val offerLocations: List<String>
    )
}
