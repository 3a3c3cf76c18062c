/*
 * Holds one calendar day string and the list of goods options offered on that day.
 */
package kr.co.belrato.waug.model.internal.goods.calendars

class GoodsCalendarDateModel {
    var day = ""
    val optionList = arrayListOf<GoodsItemModel>()
}
