/*
 * Holds one rental car agency as decoded from JSON, with its location, contact, opening hours,
 * amenities and a nested review summary.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter applies these defaults to missing keys, so a partial object still
 * decodes, with empty strings, zeros, false or a default review summary.
 */
@JsonClass(generateAdapter = true)
data class AgencyDTO(
    val id: Long = 0,
    val name: String = "",
    val area: String = "",
    val state: String = "",
    val city: String = "",
    val address1: String = "",
    val address2: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val agencyImg: String = "",
    val tel: String = "",
    val canDelivery: Boolean = false,
    val openTime: String = "",
    val closeTime: String = "",
    val carSeat: String = "",
    val babyCarriage: String = "",
    val mobileCheckIn: Boolean = false,
    val reviewSummary: RentalCarReviewSummaryDTO = RentalCarReviewSummaryDTO()
)
