/*
 * Plain mutable holder with no logic for one set of booking parameters: seat choice, passenger
 * counts, contact details, goods identifiers, train run, the departure and arrival stops, and the
 * passenger.
 */
package kr.co.belrato.waug.model.internal.members.cart.renbevan

import java.util.ArrayList

class RenbevanParameter {
    var seatAppointmentFlag: String? = null
    var adultCount = 0
    var childCount = 0
    var email: String? = null
    var phone: String? = null
    var seatCarNumber: String? = null
    /**
     * seatNumber starts null, so a caller must assign a list before adding seats. Only the five
     * nullable fields start null, the two counts start at 0, and each other field starts empty, so
     * unset values there are blank strings, not null.
     */
    var seatNumber: ArrayList<String>? = null
    var goodsNumber: String = ""
    var goodsConstructGroupSeq: String = ""
    var goodsConstructItemId: String = ""
    var goodsItemId: String = ""
    var runDate: String = ""
    var trainNumber: String = ""
    var trainGroupCode: String = ""
    var departureStationCode: String = ""
    var departureStationName: String = ""
    var departureDate: String = ""
    var departureTime: String = ""
    var arrivalStationCode: String = ""
    var arrivalStationName: String = ""
    var arrivalDate: String = ""
    var arrivalTime: String = ""
    var passengerName: String = ""
    var birthDate: String = ""
}
