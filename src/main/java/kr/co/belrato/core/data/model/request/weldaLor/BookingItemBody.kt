/*
 * Wraps one booking item's offer location strings; PassBookingBody holds a list of these.
 */
package kr.co.belrato.core.data.model.request.weldaLor

data class BookingItemBody(val offerLocations: List<String>)
