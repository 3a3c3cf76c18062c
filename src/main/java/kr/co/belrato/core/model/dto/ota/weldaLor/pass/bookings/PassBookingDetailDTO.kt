/*
 * Holds one booked pass item as parsed from JSON, reusing the activation period and offer
 * condition types nested in PassOffersDTO and listing its travelers as WeldaLorTravelerDTO
 * entries.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.pass.bookings

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.ota.weldaLor.WeldaLorTravelerDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO

/**
 * Moshi's generated adapter gives any field missing from the JSON its default here, so an absent
 * refundAbleType reads as NONE, while only ticketingOptionCode and valueDocuments can hold an
 * explicit null.
 */
@JsonClass(generateAdapter = true)
data class PassBookingDetailDTO(
    val bookingItemStatus: String = "",
    val bookingReference: String = "",
    val type: String = "",
    val label: String = "",
    val expirationDate: String = "",
    val numberOfTravelDays: Int = 0,
    val validityDuration: String = "",
    val activationPeriod: PassOffersDTO.Product.Ticket.ActivationPeriod = PassOffersDTO.Product.Ticket.ActivationPeriod(),
    val travelClass: String = "",
    val conditions: List<PassOffersDTO.Product.Ticket.Offer.Condition> = emptyList(),
    val isContinuous: Boolean = false,
    val isSwissFamilyCard: Boolean = false,
    val ticketingOptionCode: String? = null,
    val valueDocuments: List<String>? = emptyList(),
    val active: Boolean = false,
    val refundAbleType: String = "NONE",
    val bookingFee: Double = 0.0,
    val travelers: List<WeldaLorTravelerDTO> = emptyList()
)
