/*
 * Holds one calendar day's bookable options as Moshi-serialized data, with each option listing its
 * priced items and time slots. Selection state lives in mutable properties declared in the class
 * bodies: each item keeps a count, and Option derives its total amount and its display symbol from
 * its item list.
 */
package kr.co.belrato.core.model.dto.activities.calendars

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ActivityCalendarDateDTO(
    val day: String = "",
    var optionList: List<Option> = listOf(),
) {
    @JsonClass(generateAdapter = true)
    data class Option(
        val optionId: Long = 0,
        val optionName: String = "",
        val optionItemList: List<OptionItem> = listOf(),
        val timeSlots: List<TimeSlot> = listOf(),
        val stockQuantity: Int? = null
    ) {
        @JsonClass(generateAdapter = true)
        data class OptionItem(
            val optionItemId: Long = 0,
            val optionItemName: String = "",
            val optionId: Long = 0,
            val categoryId: Long = 0,
            val symbol: String = "",
            val originPrice: String = "",
            val price: String = "",
            val stockQuantity: Int? = null,
            val minPax: Int = 0,
            val maxPax: Int = 0,
            val originPriceContent: String = "",
            val priceContent: String = "",
            val currency: String = "",
        ) : Serializable {
            /**
             * This property sits outside the constructor, so the data class's equals, hashCode and
             * toString ignore it, and copy() returns an item whose count is back at 0.
             */
            var count = 0
        }
        @JsonClass(generateAdapter = true)
        data class TimeSlot (
            val id: Long = 0,
            val startTime: String = "",
            val endTime: String = "",
            val apiTimeslotId: String = "",
            val stockQuantity: Int? = null
        ) : Serializable {
            var timeslot: String = ""
                get() {
                    // With both ends set this gives, for example, "09:00-10:00"; with only a start
                    // time it gives "09:00"; when startTime is empty it returns the stored field.
                    if (startTime.isNotEmpty() && endTime.isNotEmpty()) {
                        return "$startTime-$endTime"
                    }
                    return if (startTime.isNotEmpty()) {
                        startTime
                    } else field
                }
        }

        var description = ""
        val amount: Int
            get() {
                // This sums the selected counts across the items, so counts of 2 and 1 give 3; an
                // empty list gives 0.
                return optionItemList.sumOf {
                    it.count
                }
            }

        val symbol: String
            get() {
                // Only the first item's symbol is used.
                if (optionItemList.isNotEmpty()) {
                    return optionItemList[0].symbol
                }
                return ""
            }
    }
}
