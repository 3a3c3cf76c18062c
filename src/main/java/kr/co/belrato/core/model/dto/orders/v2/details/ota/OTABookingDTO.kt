/*
 * Models one booked item as a Moshi-serialized record: identifiers, buyer contact, prices and
 * currencies, dates kept as strings, refund policies, travelers, and nested accommodation, room,
 * rental-car and payment objects, with the generic slot T for type-specific detail. Every property
 * has a default, so the generated adapters can leave out fields that are absent from the JSON. The
 * only logic is a completion check that parses endDate and compares status strings, plus the
 * name-joining helpers on Traveler.
 */
package kr.co.belrato.core.model.dto.orders.v2.details.ota

import com.squareup.moshi.JsonClass
import java.time.LocalDate
import kr.co.belrato.core.model.dto.orders.v2.details.PaymentDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailRoomDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.details.RentalCarDetailDTO

/**
 * Status and refund state arrive as plain strings that start as "wait" and "none". Both are
 * nullable, so a JSON null can replace those defaults.
 */
@JsonClass(generateAdapter = true)
open class OTABookingDTO<T>(
    var id: Long = 0L,
    var bookingNum: String = "",
    var sellerBookingId: String = "",
    var sellerBookingItemId: String = "",
    var status: String? = "wait",
    var refundStatus: String? = "none",
    var bookingLabel: BookingLabelDTO = BookingLabelDTO(),
    var sellerId: Long = 0L,
    var memberId: Long = 0L,
    var memberName: String = "",
    var phoneNum: String = "",
    var email: String = "",
    var countryCode: String = "",
    var bookingDetailInfo: T? = null,
    var localeCode: String = "",
    var isMobile: Boolean = false,
    var userAgent: String = "",
    var title: String = "",
    var saleCurrency: String = "",
    var salePrice: Double = 0.0,
    var startDate: String = "",
    var endDate: String = "",
    var agentRefundAmount: Double = 0.0,
    var agentId: Int = 0,
    var refundable: Boolean = false,
    var refundRequestable: Boolean = false,
    var refundAmount: Double = 0.0,
    var originalPrice: Double = 0.0,
    var extraPersonFee: Double = 0.0,
    var operatorMsg: String = "",
    var createdAt: String = "",
    var updatedAt: String = "",
    var cartId: Long = 0,
    var refundPolicies: List<RefundPolicy> = listOf(),
    var travelers: List<Traveler> = listOf(),
    var accommodation: AccommodationDTO = AccommodationDTO(),
    var room: AccommodationDetailRoomDTO = AccommodationDetailRoomDTO(),
    var rentalCar: RentalCarDetailDTO = RentalCarDetailDTO(),
    var payment: PaymentDTO = PaymentDTO(),
    var type: String = "",
    var subType: String = "",
    var paymentPrice: Double = 0.0,
    var paymentCurrency: String = "",
    var supplierCurrencySalePrice: Double = 0.0
) {

    // Returns true only when today is strictly after endDate, status is "paid" or "sent", and
    // refundStatus is "none". On the end day itself the result is false. A null status or
    // refundStatus also gives false.
    fun isCompleteReservation(): Boolean {
        // endDate must be an ISO yyyy-MM-dd string, because LocalDate.parse throws
        // DateTimeParseException on any other format. The check uses the system default zone's
        // current date.
        return LocalDate
            .now()
            .isAfter(LocalDate.parse(endDate))
                &&
                (
                        status == "paid" ||
                                status == "sent"
                        ) &&
                refundStatus == "none"
    }

    // Holds one refund tier for the window from startDateTime to endDateTime. All values stay as
    // strings and doubles, with no checks applied.
    @JsonClass(generateAdapter = true)
    data class RefundPolicy(
        var id: Long = 0L,
        var startDateTime: String = "",
        var endDateTime: String = "",
        var refundAmount: Double = 0.0,
        var cancellationFee: Double = 0.0,
        var cancellationFeeAmount: Double = 0.0,
        var type: String = "",
        var refundCurrency: String = ""
    ) {

    }

    // Holds one traveler. The leader flag marks one traveler, but nothing here enforces that only
    // one is marked.
    @JsonClass(generateAdapter = true)
    data class Traveler(
        var id: Long = 0L,
        var type: String = "",
        var leader: Boolean = false,
        var email: String = "",
        var phone: String = "",
        var lastName: String = "",
        var firstName: String = "",
        var birth: String = "",
        var country: String = "",
        var driverLicenseCode: DriverLicenseCode = DriverLicenseCode(),
        var age: Int = -1,
        var title: String = "",
        var passport: Passport = Passport()
    ) {
        /** Last name then first name, with no space, as the response-model Traveler's getName. */
        @get:JvmName("nameValue")
        val name: String get() = lastName + firstName

        @JsonClass(generateAdapter = true)
        data class DriverLicenseCode(
            var code: String = "",
            var name: String = ""
        )

        @JsonClass(generateAdapter = true)
        data class Passport(
            val passportCountry: String = "",
            val passportExpirationDate: String = "",
            val passportNumber: String = "",
        )

        /**
         * With lastName "Park" and firstName "Jae", the result is "Park Jae", or "ParkJae" when
         * withSpace is false.
         */
        fun getFullName(withSpace: Boolean = true): String {
            return if (withSpace) "$lastName $firstName"
            else "$lastName$firstName"
        }

        /**
         * This can sit beside the name property only because that property's JVM getter is
         * renamed, which avoids a clashing getName signature. Both return the same joined string.
         */
        fun getName(): String {
            return "$lastName$firstName"
        }
    }
}
