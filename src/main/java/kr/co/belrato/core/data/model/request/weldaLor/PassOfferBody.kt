/*
 * Offer request that combines a place, traveler bodies, a start date string and a flag.
 */
package kr.co.belrato.core.data.model.request.weldaLor

data class PassOfferBody(
    val place: PassCountryBody,
    val travelers: List<PassTravelerBody>,
    val validityStartDate: String,
    val onlySwissFamilyCard: Boolean
)
