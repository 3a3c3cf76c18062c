/*
 * Extension helpers that turn order-history DTO fields into display text using the given Context's
 * string resources.
 */
package app.order.text

import android.content.Context
import app.booking.util.formatDateWithPattern
import app.res.StringIds
import app.res2.StringResources
import java.time.LocalDate
import kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryDetailByActivityDTO

/**
 * Puts "title : " before the localized count only when title is non-empty; an empty title yields
 * just the count text.
 */
fun OrderHistoryDetailByActivityDTO.OrderOption.OptionCategory.formatOptionCategory(
    context: Context
) = if (title.isNotEmpty()) {
    "$title : ${context.getString(StringIds.option_count, count)}"
} else {
    context.getString(StringIds.option_count, count)
}

/**
 * orderDate must be ISO text such as 2024-03-05, or LocalDate.parse throws DateTimeParseException.
 */
fun OrderHistoryDetailByActivityDTO.formatOrderDate(
    context: Context
) = LocalDate.parse(orderDate)
        .formatDateWithPattern(
            pattern = context.getString(StringResources.order_date_format),
        )
