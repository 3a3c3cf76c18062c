/*
 * Holds one booking's guest counts, room capacities and room, agent and accommodation identifiers
 * and names, with zero or empty defaults until filled.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.waus

class WBookingDetailInfoModel {

    var adultNumber: Int = 0

    var childAges: ArrayList<Int> = ArrayList()

    var name: String = ""

    var standardCapacity: Int = 0
    var maxCapacity: Int = 0

    var roomId: Long = 0

    var agentId: Long = 0

    var roomName: String = ""

    var accommodationId: Long = 0

    var accommodationName: String = ""

    var agentPriceId: String = ""
}
