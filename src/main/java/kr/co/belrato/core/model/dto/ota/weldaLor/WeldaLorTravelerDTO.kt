/*
 * Models one traveler on a booking as a Moshi-generated JSON object, where every field has a
 * default so missing keys still yield an instance. Passport and mobile-reference details sit in
 * nested types, and getFullName builds a display name from the name fields.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor

import com.squareup.moshi.JsonClass

import kr.co.belrato.core.model.dto.orders.v2.details.ota.BookingLabelDTO

@JsonClass(generateAdapter = true)
data class WeldaLorTravelerDTO(
	val age: Int = 0,
	val type: String = "ADULT",
	val id: Long = 0L,
	val leader: Boolean = false,
	val title: String = "",
	val firstName: String = "",
	val lastName: String = "",
	val email: String = "",
	val phone: String = "",
	val placeOfBirth: String = "",
	val country: String = "",
	val birth: String = "",
	val passport: PassPort = PassPort(),
	val mobileReference: MobileReference? = null,
	val price: Double = 0.0,
	val currency: String = "",
	val refundAbleType: String = RealestBookingRefundableType.NONE.name,
	val refundStatus: String = RealestRefundStatus.NONE.name,
	val travelerLabel : BookingLabelDTO = BookingLabelDTO(),
) {

    /**
     * Puts lastName before firstName, so "Kim" and "Ann" give "Kim Ann", or "KimAnn" when
     * withSpace is false. If either name is empty, the spaced form keeps a stray space.
     */
    fun getFullName(withSpace: Boolean = true): String {
        return if (withSpace) {
            "$lastName $firstName"
        } else {
            "$lastName$firstName"
        }
    }


    /**
     * Unlike passport, which always gets an empty PassPort, a traveler's mobileReference stays
     * null unless the JSON supplies one.
     */
    @JsonClass(generateAdapter = true)
	data class MobileReference(
		val reference: String = "",
		val status: String = ""
	)

    /**
     * These fields are var, unlike the rest of the model, so a parsed PassPort can be edited in
     * place.
     */
    @JsonClass(generateAdapter = true)
	data class PassPort(
		var passportCountry: String = "",
		var passportNumber: String = "",
		var passportExpirationDate: String = ""
	)
}
