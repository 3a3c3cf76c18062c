/*
 * Mutable request holder for a train trip: goods ids, train and stations with dates and times,
 * passenger name, birth date and adult and child counts.
 */
package kr.co.belrato.core.data.model.request.carts.renbevan

class RenbevanParameter {
    var goodsNumber = ""
    var goodsConstructGroupSeq = ""
    var goodsConstructItemId = ""
    var goodsItemId = ""
    var runDate = ""
    var trainNumber = ""
    var trainGroupCode = ""
    var departureStationCode = ""
    var departureStationName = ""
    var departureDate = ""
    var departureTime = ""
    var arrivalStationCode = ""
    var arrivalStationName = ""
    var arrivalDate = ""
    var arrivalTime = ""
    var passengerName = ""
    var birthDate = ""
    var adultCount = 0
    var childCount = 0
    /**
     * The seat and contact fields below default to null, unlike the empty-string fields above.
     */
    var seatNumber: ArrayList<String>? = null
    var seatCarNumber: String? = null
    var seatAppointmentFlag: String? = null
    var phone: String? = null
    var email: String? = null
}
