/*
 * Describes a goods booking calendar: its selectable date bounds, the dates that are disabled,
 * whether a range can be picked, an optional extra input label and whether the goods can be added
 * to a cart.
 */
package kr.co.belrato.waug.model.internal.goods.calendars

import java.time.LocalDate

class GoodsCalendarModel {
    var range = false
    var goodsName = ""
    var minDate = ""
    var maxDate = ""
    val disableDates = arrayListOf<String>()
    var inputValueLabel = ""
    var cartAddable = true

    /**
     * LocalDate.parse expects an ISO yyyy-MM-dd string, so these getters throw
     * DateTimeParseException while minDate or maxDate is still empty or in another format.
     */
    val startLocalDate get() = LocalDate.parse(minDate)
    val endLocalDate get() = LocalDate.parse(maxDate)

    /**
     * Any non-empty label, even whitespace, counts as an extra option.
     */
    fun isExistsExtraOption() = inputValueLabel.isNotEmpty()
}
