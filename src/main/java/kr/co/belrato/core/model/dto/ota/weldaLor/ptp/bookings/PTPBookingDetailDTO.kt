/*
 * Models a booking's details as nested immutable data classes that Moshi reads from JSON through
 * generated adapters. A booking holds legs, each leg holds segments, and each segment holds
 * per-traveler seat and ticket data. Every property has a default, so a JSON field that is absent
 * becomes an empty string, an empty list, zero or false. All classes implement Serializable. The
 * computed getters build display text and per-type ticket summaries from the parsed values on each
 * read and store nothing.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.ptp.bookings

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.orders.v2.details.ota.BookingLabelDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.WeldaLorTravelerDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPSegmentConnectionDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offerTickets.PTPOfferTicketDTO
import java.io.Serializable

/**
 * When the payload leaves them out, refundAbleType falls back to "NONE" while type and
 * bookingReference fall back to empty strings.
 */
@JsonClass(generateAdapter = true)
data class PTPBookingDetailDTO(
    val legs: List<Leg> = emptyList(),

    val isAllPossibleCancel: Boolean = false,

    val type: String = "",

    val bookingReference: String = "",

    val travelers: List<WeldaLorTravelerDTO> = emptyList(),

    val refundAbleType: String = "NONE",

    val ticketingOptionCode: String = "",

    val valueDocuments: List<String> = emptyList(),

    val products: List<Product> = emptyList()
) : Serializable {

    /**
     * One origin-to-destination journey. travelerCount and segmentCount are kept as received and
     * are never checked against the segments list or its travelers.
     */
    @JsonClass(generateAdapter = true)
    data class Leg(
        val originLabel: String = "",

        val destinationLabel: String = "",

        val departure: String = "",

        val arrival: String = "",

        val duration: String = "",

        val travelerCount: Int = 0,

        val segmentCount: Int = 0,

        val segments: List<Segment> = emptyList(),

        val offerStatus: String = "",

        val salePrice: Double = 0.0,

        val saleCurrency: String = "",
    ) : Serializable {

        /**
         * Joins the two labels with one space, so origin "X" and destination "Y" give "X Y". With
         * both labels empty it returns a lone space.
         */
        fun getLegCode(): String {
            return originLabel + " " + destinationLabel
        }

        /**
         * One vehicle run within a leg. segmentConnection always holds an object, a default-built
         * one when the field is absent, and isSegmentConnection is a separate flag read as
         * received.
         */
        @JsonClass(generateAdapter = true)
        data class Segment(
            val segmentId: String = "",

            val originLabel: String = "",

            val destinationLabel: String = "",

            val departure: String = "",

            val arrival: String = "",

            val duration: String = "",

            val vehicleType: String = "",

            val vehicleReference: String = "",

            val type: String = "",

            val vehicleLogo: String = "",

            val comfortCategory: String = "",

            val flexibility: String = "",

            val services: List<Service> = emptyList(),

            val isSegmentConnection: Boolean = false,

            val segmentConnection: PTPSegmentConnectionDTO = PTPSegmentConnectionDTO(),

            val travelers: List<Traveler> = emptyList(),

        ) : Serializable {

            /**
             * Recomputed on every read by joining vehicleType and vehicleReference with one space.
             */
            val trainName: String
                get() = vehicleType + " " + vehicleReference

            /**
             * Builds a new list on each access in the fixed order ADULT, YOUTH, SENIOR, whatever
             * order the travelers arrive in. Travelers typed ADULT, YOUTH, ADULT yield an ADULT
             * entry with count 2, then a YOUTH entry with count 1.
             */
            val ticketTravelers: List<PTPOfferTicketDTO.TicketTraveler> get() {
                val result = mutableListOf<PTPOfferTicketDTO.TicketTraveler>()
                addTicketTraveler(result, "ADULT")
                addTicketTraveler(result, "YOUTH")
                addTicketTraveler(result, "SENIOR")
                return result
            }

            // Adds one ticket entry for all travelers of the given type, using the first one's ticket info.
            private fun addTicketTraveler(result: MutableList<PTPOfferTicketDTO.TicketTraveler>, type: String) {
                // Matching uses the exact, case-sensitive string, so a traveler of any other type,
                // such as "adult" or "CHILD", is counted in no entry.
                val travelerReal = travelers.filter { it.type == type }
                if (travelerReal.isNotEmpty()) {
                    result.add(
                        PTPOfferTicketDTO.TicketTraveler(
                            type,
                            travelerReal.size,
                            travelerReal.first().ticketInfo.ticketLabel,
                            travelerReal.first().ticketInfo.conditions,
                            travelerReal.first().ticketInfo.translation
                        )
                    )
                }
            }

            @JsonClass(generateAdapter = true)
            data class Service(
                val serviceLabel: String = ""
            ) : Serializable

            /**
             * The type defaults to "ADULT" when absent, so such travelers are counted in the ADULT
             * entry of ticketTravelers.
             */
            @JsonClass(generateAdapter = true)
            data class Traveler(
                val travelerId: String = "",

                val type: String = "ADULT",

                val firstName: String = "",

                val lastName: String = "",

                val age: Int = 0,

                val seatName: String = "",

                val canceled: Boolean = false,

                val cancellableItem: String = "",

                val isPossibleCancel: Boolean = false,

                val ticketInfo: TicketInfo = TicketInfo(),

                val travelerLabel: BookingLabelDTO = BookingLabelDTO(),

                ) : Serializable {
                /**
                 * ticketTravelers uses only ticketLabel, conditions and translation, and only from
                 * the first traveler of each type. It never reads the type field here.
                 */
                @JsonClass(generateAdapter = true)
                data class TicketInfo(
                    val type: String = "",

                    val ticketLabel: String = "",

                    val conditions: String = "",

                    val translation: String = ""
                ) : Serializable
            }
        }
    }
    /**
     * A product on the booking, held as three strings. Nothing in this file reads these values.
     */
    @JsonClass(generateAdapter = true)
    data class Product(
        val code: String = "",

        val label: String = "",

        val supplier: String = ""
    ) : Serializable
}
