/*
 * Converts order-success price and order-detail DTOs into the payment and reservation sections of
 * the order-success view data. Pricing puts realAmountPaidByUser in both the header and the total,
 * and the breakdown comes from the shared price-summary mapper. Reservations map each product
 * category through its own toModel using the given Context.
 */
package app.order

import android.content.Context
import app.pricing.summary.toOrderSuccessPriceSummary
import booking.convert.toModel
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.payments.orderSuccessPrice.OrderSuccessPriceDTO
import app.order2.OrderSuccessViewData

fun OrderSuccessPriceDTO.toPriceSummary(
    context: Context
): OrderSuccessViewData.PaymentInfo {
    return OrderSuccessViewData.PaymentInfo(
        header = OrderSuccessViewData.PaymentInfo.Header(
            paymentTotalPrice = realAmountPaidByUser
        ),
        orderPrice = toOrderSuccessPriceSummary(context = context),
        totalPrice = OrderSuccessViewData.PaymentInfo.TotalPrice(
            paymentTotalPrice = realAmountPaidByUser
        )
    )
}

fun OrderDetailDTO.toOrderDetailSummary(
    context: Context
): OrderSuccessViewData.ReserveInfo {
    // A null activity yields an empty list rather than failing.
    val activities = activity?.orderGoods.orEmpty().map {
        it.toModel(context = context)
    }
    val accommodations = waus.map {
        it.toModel(context = context)
    }
    // mapNotNull drops entries whose conversion returns null, while activities and accommodations
    // keep every entry.
    val renbevanList = renbevan.mapNotNull {
        it.toModel(context)
    }
    val rentalCars = rentalCar.mapNotNull {
        it.toModel(context = context)
    }
    val weldaLorPass = weldaLorPass.mapNotNull {
        it.toModel(context = context)
    }
    val weldaLorPTP = weldaLorPTP.mapNotNull {
        it.toModel(context = context)
    }

    // The arguments are positional, so their order must match ReserveInfo's parameter order.
    return OrderSuccessViewData.ReserveInfo(
        activities,
        accommodations,
        renbevanList,
        rentalCars,
        weldaLorPass,
        weldaLorPTP,
    )
}
