/*
 * Maps an order statement DTO into view data, reformatting the payment time and turning each price
 * into a won-prefixed string.
 */
package order

import java.time.LocalDateTime
import kr.co.belrato.core.model.dto.orders.v1.OrderStatementDTO
import app.order.statement.OrderStatementViewData
import app.booking.util.formatDateTimeWithPattern
import app.booking.util.formatLong

fun OrderStatementDTO.toStatement(): OrderStatementViewData {
    // If paymentDateTime does not parse as an ISO-8601 local date-time, for example because it
    // carries an offset, the raw string is shown instead of failing the mapping.
    val formattedPayment: String = try {
        val parsed = LocalDateTime.parse(paymentDateTime)
        formatDateTimeWithPattern(parsed, "yyyy-MM-dd HH:mm:ss")
    } catch (_: Exception) {
        this.paymentDateTime
    }
    return OrderStatementViewData(
        orderNumber = orderNumber,
        buyerName = buyerName,
        goods = goods.map { OrderStatementViewData.Goods(it.id, it.title) },
        paymentDateTime = formattedPayment,
        payMethod = payMethod,
        salePrice = "₩ ${salePrice.formatLong()}",
        finalPaymentPrice = "₩ ${finalPaymentPrice.formatLong()}",
        totalDiscountPrice = "-₩ ${totalDiscountPrice.formatLong()}"
    )
}
