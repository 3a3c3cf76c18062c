/*
 * Booking request that combines currency, locale, user agent and a list of BookingItemBody.
 */
package kr.co.belrato.core.data.model.request.weldaLor

data class PassBookingBody(
    val currency: String,
    val locale: String,
    val userAgent: String,
    val weldaLorBookingItems: List<BookingItemBody>
)
