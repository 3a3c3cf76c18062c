package calendar2

import app.accommodation.option.OptionItemViewData
import app.reserve2.ReserveDetailViewData
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDateDTO
import timeslot.TimeSlotViewData

/**
 * Option-level stockQuantity becomes the overall inventory. Each time slot and option item keeps
 * its own stockQuantity.
 */
fun ActivityCalendarDateDTO.Option.toOptionViewData(
    activityName: String,
    selectedData: String,
    inputValueLabel: String,
    static: Boolean
): ReserveDetailViewData {
    return ReserveDetailViewData(
        activityTitle = activityName,
        date = selectedData,
        optionName = optionName,
        options =
            timeSlots.map {
                TimeSlotViewData(
                    id = it.id,
                    name = it.timeslot,
                    inventory = it.stockQuantity
                )
            },
        optionItems =
            optionItemList.map {
                // If a price does not parse as a number, the default selected value is 0.0 instead
                // of throwing. For example, "1,000" gives 0.0.
                OptionItemViewData(
                    id = it.optionItemId,
                    label =
                        if (optionItemList.size == 1 && optionName.isEmpty()){
                            optionName
                        }else{
                            it.optionItemName
                        },
                    price = it.priceContent,
                    defaultSelectedValue = runCatching { it.price.toDouble() }.getOrDefault(0.0),
                    minimumValue = it.minPax,
                    maximumValue = it.maxPax,
                    inventory = it.stockQuantity
                )
            },
        inputValueLabel = inputValueLabel,
        priceSymbol = symbol,
        isStatic = static,
        inventory = stockQuantity
    )
}
