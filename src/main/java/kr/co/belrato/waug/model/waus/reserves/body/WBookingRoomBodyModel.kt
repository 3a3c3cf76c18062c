/*
 * Holds one room booking's request data: room and accommodation ids and names, guest counts, child
 * ages and agent identifiers.
 */
package kr.co.belrato.waug.model.waus.reserves.body

class WBookingRoomBodyModel {

    var roomId: Long = 0
    var accommodationId: Long = 0
    var accommodationName :String = ""
    var roomName : String = ""
    var adultNumber: Int = 0
    val childAges = ArrayList<Int>()
    var name: String = ""
    var agentId : Int = 0
    var agentPriceId : String = ""
}
