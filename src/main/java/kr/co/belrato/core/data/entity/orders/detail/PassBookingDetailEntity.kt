/*
 * Holds one pass booking's details as an immutable data class, reusing the activation period and
 * condition types nested in PassOffersEntity and listing the booked travelers.
 */
package kr.co.belrato.core.data.entity.orders.detail

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity
import kr.co.belrato.core.data.entity.weldaLor.PassTravelerBookingDetailEntity

/**
 * Only ticketingOptionCode and valueDocuments have defaults, so every other field must be passed;
 * valueDocuments defaults to an empty list yet is nullable, so readers must handle both null and
 * empty.
 */
data class PassBookingDetailEntity(
    val bookingItemStatus: String,
    val bookingReference: String,
    val type: String,
    val label: String,
    val expirationDate: String,
    val numberOfTravelDays: Int,
    val validityDuration: String,
    val activationPeriod: PassOffersEntity.PassProductEntity.PassTicketEntity.ActivationPeriodEntity,
    val travelClass: String,
    val conditions: List<PassOffersEntity.PassProductEntity.PassTicketEntity.TicketOfferEntity.ConditionEntity>,
    val isContinuous: Boolean,
    val isSwissFamilyCard: Boolean,
    val ticketingOptionCode: String? = null,
    val valueDocuments: List<String>? = emptyList(),
    val active: Boolean,
    val refundAbleType: String,
    val bookingFee: Double,
    val travelers: List<PassTravelerBookingDetailEntity>,
)
