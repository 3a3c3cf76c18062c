/*
 * Groups the list of price offers belonging to one room, identified by roomId.
 */
package kr.co.belrato.waug.model.waus

class WRoomPriceModel {
    var roomId: Long = 0
    val prices = arrayListOf<WPriceModel>()
}
