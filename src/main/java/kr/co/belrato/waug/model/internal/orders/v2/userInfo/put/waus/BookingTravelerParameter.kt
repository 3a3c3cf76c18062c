/*
 * Holds one booking's contact details and its travelers; countryCode is the only nullable contact
 * field.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus

import java.util.ArrayList

class BookingTravelerParameter {
    var bookingId: Long = 0
    var memberName: String = ""
    var phoneNum: String = ""
    var email: String = ""
    var countryCode: String? = null
    var travelers: ArrayList<TravelerParameter> = arrayListOf()
}
