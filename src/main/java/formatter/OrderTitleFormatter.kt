package formatter

import android.content.Context
import kr.co.belrato.core.data.model.response.orders.commentable.CommentableOrderDTO
import kr.co.belrato.waug.StringRes

/**
 * The option lines of an activity order in the writable review list: the use date, the option
 * (with its time slot when there is one), then the option item and its count.
 */
object OrderTitleFormatter {
    fun format(order: CommentableOrderDTO, context: Context): String = buildList {
        if (order.useDate.isNotEmpty()) add(order.useDate)
        add(listOf(order.optionTitle, order.timeSlotText).filter { it.isNotEmpty() }.joinToString(" "))
        add("${order.optionItemTitle} : ${context.getString(StringRes.term_count, order.optionCount)}")
    }.filter { it.isNotBlank() }.joinToString("\n")
}
