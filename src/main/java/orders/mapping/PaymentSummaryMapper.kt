/*
 * Builds the payment section of the order detail view data from the DTO's paymentInfo and options.
 * Every amount is turned into a currency string, and discounts of zero or less are left out.
 */
package orders.mapping

import android.content.Context
import app.booking.util.formatCurrency
import app.booking.util.formatDateTimeFromRes
import app.orderhistory.OrderHistoryDetailByActivityViewData.PaymentInfo
import app.res.StringIds
import app.res2.StringResources
import kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryDetailByActivityDTO
import java.time.LocalDateTime

fun OrderHistoryDetailByActivityDTO.toPaymentSummary(context: Context): PaymentInfo {
    val currency = paymentInfo.currency
    // The option breakdown flattens every category of every option into one row labelled "title X
    // count", for example "Adult X 2". Each row is priced in the category's own currency, not the
    // payment currency.
    return PaymentInfo(
        paymentDateTime = try {
            // LocalDateTime.parse expects ISO local date-time text.
            LocalDateTime.parse(paymentInfo.paymentDateTime).formatDateTimeFromRes(context, StringResources.payment_date_time_format)
        } catch (e: Exception) {
            // If parsing or formatting fails, the raw server string is shown unchanged.
            paymentInfo.paymentDateTime
        },
        salePrice = paymentInfo.salePrice.formatCurrency(currency),
        optionBreakdown = options.flatMap { option ->
            option.categories.map { category ->
                PaymentInfo.BreakdownItem(
                    label = "${category.title} X ${category.count}",
                    price = category.price.formatCurrency(category.currency)
                )
            }
        },
        totalDiscountPrice = if (paymentInfo.paymentDetail.totalDiscountPrice > 0) {
            "- ${paymentInfo.paymentDetail.totalDiscountPrice.formatCurrency(currency)}"
        } else {
            // A total discount of zero or less yields null so the row is hidden; a positive amount
            // is shown with a leading "- ".
            null
        },
        discountBreakdown = buildList {
            // The coupon row is added only for a positive coupon amount, and it always comes
            // before the point row.
            if (paymentInfo.paymentDetail.couponDiscountPrice > 0) {
                add(
                    PaymentInfo.BreakdownItem(
                        label = if (paymentInfo.usedCouponName.isNotEmpty()) {
                            // Uses the coupon name in the label when one was sent; otherwise falls
                            // back to the generic coupon label.
                            context.getString(StringIds.coupon_discount_with_name, paymentInfo.usedCouponName)
                        } else {
                            context.getString(StringResources.coupon_discount)
                        },
                        price = paymentInfo.paymentDetail.couponDiscountPrice.formatCurrency(currency)
                    )
                )
            }

            // The point discount row is added only when the amount is positive, so a list with no
            // discounts stays empty.
            if (paymentInfo.paymentDetail.pointDiscountPrice > 0) {
                add(
                    PaymentInfo.BreakdownItem(
                        label = context.getString(StringResources.point_discount),
                        price = paymentInfo.paymentDetail.pointDiscountPrice.formatCurrency(currency)
                    )
                )
            }
        },
        payMethod = paymentInfo.payMethod,
        finalPaymentPrice = paymentInfo.paymentDetail.finalPaymentPrice.formatCurrency(currency),
        hasOrderOptionItems = paymentInfo.hasOrderOptionItems
    )
}
