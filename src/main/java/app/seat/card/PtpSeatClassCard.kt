/*
 * Holds one seat-class offer for display, with price and statuses kept as strings and its route as
 * origin–destination segments.
 */
package app.seat.card

data class PtpSeatClassCard(
    val offerId: String,
    val salePrice: String,
    val comfortCategory: String,
    val flexibility: String,
    val segments: List<Segment>,
    val offerStatus: String,
) {
    data class Segment(
        val originLabel: String,
        val destinationLabel: String,
    )
}
