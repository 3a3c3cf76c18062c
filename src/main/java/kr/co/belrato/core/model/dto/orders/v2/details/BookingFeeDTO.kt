/*
 * Holds sale and payment booking fees as doubles, each zero when absent.
 */
package kr.co.belrato.core.model.dto.orders.v2.details

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingFeeDTO(
    val saleBookingFee: Double = 0.0,
    val paymentBookingFee: Double = 0.0
)
