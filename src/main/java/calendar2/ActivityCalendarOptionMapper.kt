/*
 * Turns one calendar date option DTO into the view data for reserve details, copying its time
 * slots and option items into view types. The static argument becomes cartAddable.
 */
package calendar2

import app.accommodation.option.OptionItemViewData
import app.reserve2.ReserveDetailViewData
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDateDTO
import timeslot.TimeSlotViewData

fun ActivityCalendarDateDTO.Option.toOptionViewData(
    activityName: String,
    selectedData: String,
    inputValueLabel: String,
    static: Boolean
): ReserveDetailViewData {
    return ReserveDetailViewData(
        activityName = activityName,
        selectedData = selectedData,
        optionName = optionName,
        timeslots =
            timeSlots.map {
                TimeSlotViewData(
                    id = it.id,
                    timeslot = it.timeslot,
                    stockQuantity = it.stockQuantity
                )
            },
        optionItems =
            optionItemList.map {
                // If a price does not parse as a number, the numeric price is 0.0 instead
                // of throwing. For example, "1,000" gives 0.0.
                OptionItemViewData(
                    id = it.optionItemId,
                    title =
                        if (optionItemList.size == 1 && optionName.isNotEmpty()){
                            optionName
                        }else{
                            it.optionItemName
                        },
                    priceText = it.priceContent,
                    price = runCatching { it.price.toDouble() }.getOrDefault(0.0),
                    minPax = it.minPax,
                    maxPax = it.maxPax,
                    stockQuantity = it.stockQuantity
                )
            },
        inputValueLabel = inputValueLabel,
        symbol = symbol,
        cartAddable = static,
        stockQuantity = stockQuantity
    )
}
