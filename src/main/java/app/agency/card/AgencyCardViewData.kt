/*
 * Carries one agency card's location, its price as both a number and text, its image, its services
 * and optional reviews.
 */
package app.agency.card

data class AgencyCardViewData(
    val agencyId: Long,
    val name: String,
    val price: Double,
    val priceText: String,
    val latitude: Double,
    val longitude: Double,
    val imageUrl: String,
    val services: String,
    val reviewSummary: AgencyCardContentsViewData.ReviewSummary?,
)
