/*
 * Holds one row of text for an ordered good in a single language, keyed by order good, option and
 * option item indexes.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.activity

class OrderGoodTranslationModel {
    var id: Long = 0
    var orderGoodIdx: Long = 0
    var orderOptionIdx: Long = 0
    var orderOptionItemIdx: Long = 0
    var memName: String = ""
    var goodTitle: String = ""
    var goodOptionTitle: String = ""
    var optionTitle: String = ""
    var optionCategory: String = ""
    var langCode: String = ""
}
