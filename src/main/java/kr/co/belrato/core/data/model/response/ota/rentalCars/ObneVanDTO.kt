/*
 * Holds one rental car agency's details, with a default for every property so an instance can be
 * built with no arguments; the computed address property joins the city and the two address lines.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars

data class ObneVanDTO(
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
    val reviewSummary: RentalCarReviewSummaryDTO = RentalCarReviewSummaryDTO(),
    val introduction: String = "",
    val pickupGuide: String = "",
    val shuttleLocation: String = "",
    val shuttleTime: String = "",
    val shuttleMovingTime: String = "",
    val cautionInformation: String = "",
    val etcInformation: String = "",
    val generalRule: String = "",
    val deliveryList: List<DeliveryDTO> = emptyList(),
    val providerInfo: ProviderInfo = ProviderInfo()
) {
    /**
     * Recomputed on each read: joins city, address1 and address2 in that order, skipping empty
     * parts, so city "Jeju", empty address1 and address2 "12" give "Jeju 12", and all three empty
     * give "".
     */
    val address: String
        get() = buildString {
            if (city.isNotEmpty()) append(city)
            if (address1.isNotEmpty()) {
                // Checks the builder's own content, so no leading space appears when earlier parts
                // were empty.
                if (isNotEmpty()) append(" ")
                append(address1)
            }
            if (address2.isNotEmpty()) {
                if (isNotEmpty()) append(" ")
                append(address2)
            }
        }

    /**
     * Provider contact details, each defaulting to an empty string.
     */
    data class ProviderInfo(
        val name: String = "",
        val tel: String = "",
        val address: String = "",
        val email: String = ""
    )
}
