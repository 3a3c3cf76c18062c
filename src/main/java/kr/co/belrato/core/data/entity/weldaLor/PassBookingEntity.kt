/*
 * Wraps a single booking number string as an immutable data-class value.
 */
package kr.co.belrato.core.data.entity.weldaLor

data class PassBookingEntity(
    val bookingNumber: String
)
