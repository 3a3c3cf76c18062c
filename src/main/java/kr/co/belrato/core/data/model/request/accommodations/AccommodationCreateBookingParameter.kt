/*
 * Mutable holder of accommodation booking values; every field starts at zero or empty, and
 * childAges is filled in place rather than reassigned.
 */
package kr.co.belrato.core.data.model.request.accommodations

class AccommodationCreateBookingParameter {
    var accommodationId: Long = 0
    var adultNumber: Int = 0
    var agentId: Int = 0
    var roomId: Long = 0

    var roomName: String = ""
    var accommodationName: String = ""

    var name: String = ""
    val childAges = ArrayList<Int>()

    var agentPriceId: String = ""
}
