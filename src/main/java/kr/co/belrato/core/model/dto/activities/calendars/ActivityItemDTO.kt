/*
 * Holds one activity option with its items and time slots. It derives the total selected count and
 * the display symbol from the item list.
 */
package kr.co.belrato.core.model.dto.activities.calendars

data class ActivityItemDTO(
    val optionId: Long = 0,
    val optionName: String = "",
    val optionItemList: List<ActivityItemDetailDTO> = arrayListOf(),
    val timeSlots: ArrayList<ActivityOptionTimeSlotDTO> = arrayListOf(),
    val stockQuantity: Int? = null
) {
    var description: String = ""
    /**
     * Sums each item's mutable count, so items at 2 and 1 give 3; an empty list gives 0.
     */
    val amount: Int
        get() {
            var count = 0
            for (option in optionItemList) {
                count += option.count
            }
            return count
        }

    val symbol: String
        get() {
            // Takes the first item's symbol; with no items the result is an empty string.
            if (optionItemList.isNotEmpty()) {
                return optionItemList[0].symbol
            }
            return ""
        }
}
