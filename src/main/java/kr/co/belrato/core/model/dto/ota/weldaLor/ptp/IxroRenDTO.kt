/*
 * Moshi models for one point-to-point travel solution: a route summary, an optional offer, ordered
 * segments and traveler groups. Generated adapters build them from JSON, and any field that is
 * absent gets its default value. A missing offer stays null, while missing lists stay empty. Every
 * class is Serializable, so a whole solution can be serialized at once.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.ptp

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class IxroRenDTO(
    val solutionId: String = "",

    val originLabel: String = "",

    val destinationLabel: String = "",

    val departure: String = "",

    val arrival: String = "",

    val duration: String = "",

    val travelerCount: Int = 0,

    val offer: Offer? = null,

    val hasMoreOffer: Boolean = false,

    val offersSellableReason: String? = null,

    val segments: List<Segment> = listOf(),

    val travelers: List<Traveler> = listOf()
): Serializable {
    // A solution made of a single segment needs no transfer
    fun isDirectLine(): Boolean = segments.size == 1

    @JsonClass(generateAdapter = true)
    data class Offer(
        val offerId: String = "",

        val location: String = "",

        val ticketingOption: String = "",

        val price: Double = 0.0,

        val couponPrice: Double = 0.0,

        val comfortCategory: String = "",

        val flexibility: String = ""
    ): Serializable {
        /**
         * Subtracts the coupon from the list price. For example, a price of 50.0 and a couponPrice
         * of 12.5 give 37.5.
         */
        fun getSalePrice(): Double = price - couponPrice

        /**
         * Only a positive coupon counts as a discount, so the 0.0 default means full price.
         */
        fun isDiscount() : Boolean = couponPrice > 0
    }

    /**
     * When JSON omits segmentConnection, a default PTPSegmentConnectionDTO is used, so the field
     * is never null.
     */
    @JsonClass(generateAdapter = true)
    data class Segment(
        val segmentId: String = "",

        val originType: String = "",

        val originLabel: String = "",

        val destinationType: String = "",

        val destinationLabel: String = "",

        val departure: String = "",

        val arrival: String = "",

        val duration: String = "",

        val vehicleType: String = "",

        val vehicleReference: String = "",

        val type: String = "",

        val vehicleLogo: String = "",

        val isSegmentConnection: Boolean = false,

        val services: List<Service> = listOf(),

        val segmentConnection: PTPSegmentConnectionDTO = PTPSegmentConnectionDTO()
    ): Serializable {
        /**
         * Joins the two fields with a space, so "X" and "12" give "X 12". If both are empty, the
         * result is a single space.
         */
        fun getTrainName() = "$vehicleType $vehicleReference"

        @JsonClass(generateAdapter = true)
        data class Service(
            val serviceLabel: String = ""
        ): Serializable
    }

    /**
     * Traveler type falls back to "ADULT" when it is missing from the JSON.
     */
    @JsonClass(generateAdapter = true)
    data class Traveler(
        val travelerType: String = "ADULT",

        val travelerCount: Int = 0
    ): Serializable
}
