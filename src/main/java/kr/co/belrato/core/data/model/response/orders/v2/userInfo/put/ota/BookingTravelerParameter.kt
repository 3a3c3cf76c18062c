/*
 * Describes a booking's contact person and its travelers, with optional identity, contact and
 * passport details held in mutable fields.
 */
package kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.ota

class BookingTravelerParameter {

    var bookingId: Long = 0
    var memberName: String = ""
    /**
     * Unlike the other contact fields, the country code may be null.
     */
    var countryCode: String? = null
    var phoneNum: String = ""
    var email: String = ""

    var travelers: ArrayList<Traveler> = arrayListOf()

    class Traveler {
        var id: Long = 0
        // A new traveler is typed ADULT until something else is set.
        var type: String = "ADULT"
        var firstName: String? = null
        var lastName: String? = null
        var name: String? = null
        var title: String? = null
        var email: String? = null
        var phone: String? = null
        var country: String? = null
        // The type is nullable, so an unset value differs from false.
        var leader: Boolean? = null
        // The age is zero when unset, and nothing here derives it from birth.
        var age: Int = 0
        var birth: String? = null
        var birthCountry: String? = null
        var passport: PassportParameter? = null
        var driverLicenseCode: String? = null

        // As a data class, two passports are equal when all three fields match.
        data class PassportParameter(
            val passportCountry: String? = null,
            val passportNumber: String? = null,
            val passportExpirationDate: String? = null,
        )
    }
}
