/*
 * Describes one traveler on a booking; leader marks the booker, and name joins lastName then
 * firstName with no space between them.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.bases

class TravelerModel {
    var id: Long = 0

    var leader = false // 예약자

    var type: String = ""

    var email = ""

    var phone = ""

    var lastName = ""

    var firstName = ""

    val name: String
        get() = "$lastName$firstName"

    // 생년 월일 ( yyyy-MM-dd )
    var birth = ""
    var country = ""

    var driverLicenseCode: DriverLicenseCode = DriverLicenseCode()

    class DriverLicenseCode {
        var code = ""
        var name = ""
    }
}
