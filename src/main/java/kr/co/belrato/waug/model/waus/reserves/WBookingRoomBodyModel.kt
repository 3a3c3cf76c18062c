/*
 * Mutable holder of room booking fields; childAges is a fixed list reference that callers fill in
 * place.
 */
package kr.co.belrato.waug.model.waus.reserves

class WBookingRoomBodyModel {
	var accommodationId: Long = 0
	var roomId: Long = 0
	var adultNumber: Int = 0
	val childAges = ArrayList<Int>()
	var agentId: Int = 0
	var agentPriceId: String = ""
	var roomName: String = ""
	var accommodationName: String = ""
	var name: String = ""
}
