/*
 * Maps the pre-payment and the success price DTOs into one OrderPriceViewData shape, using the
 * same steps in both functions, which differ only in their receiver type. Goods rows come from
 * priceInfos, plus a booking-fee row when a fee is present. Discount rows always begin with coupon
 * and point entries. A complex-discount row, whose title comes from remote config, is added only
 * when that amount is non-null. Each discount amount becomes a string with "-" in front, so a
 * usedPoint of 500 is shown as "-500".
 */
package app.pricing.summary

import android.content.Context
import app.remoteconfig.RemoteConfigRepository
import resources.StringKeys
import kr.co.belrato.core.model.payments.orderPrice.OrderPriceDTO
import kr.co.belrato.core.model.payments.orderSuccessPrice.OrderSuccessPriceDTO
import orderprice.OrderPriceViewData

fun OrderPriceDTO.toOrderPriceSummary(context: Context): OrderPriceViewData {
    val goodsTotalPrice = this.goodsTotalPrice
    // The list is mutable so that the optional booking-fee row can be added after the DTO's own
    // rows.
    val goodsPriceInfos = this.priceInfos.map { OrderPriceViewData.Info(title = it.title, price = it.price) }.toMutableList()

    this.bookingFee?.let {
        goodsPriceInfos.add(OrderPriceViewData.Info(title = context.getString(StringKeys.bookingFee), price = it))
    }

    val totalDiscountPrice = "-" + this.totalDiscountPrice
    // The coupon and point rows are added even when their amounts are zero, so the list always
    // holds at least two entries.
    val discountPriceInfos = listOf(
        kotlin.run {
            val title = context.getString(StringKeys.couponDiscount)
            val price = "-" + usedCouponPrice
            OrderPriceViewData.Info(title = title, price = price)
        },
        kotlin.run {
            val title = context.getString(StringKeys.pointDiscount)
            val price = "-" + usedPoint
            OrderPriceViewData.Info(title = title, price = price)
        },
    ).toMutableList()

    this.complexDiscountPrice?.let {
        // The title is read from remote config on each call rather than from string resources.
        val title = RemoteConfigRepository.instance.getPaymentPageComplexDiscountInfo().content
        val price = "-$it"
        discountPriceInfos.add(OrderPriceViewData.Info(title = title, price = price))
    }

    // The arguments are positional, so goods total, goods rows, discount total and discount rows
    // must stay in this order.
    return OrderPriceViewData(goodsTotalPrice, goodsPriceInfos, totalDiscountPrice, discountPriceInfos)
}

fun OrderSuccessPriceDTO.toOrderSuccessPriceSummary(context: Context): OrderPriceViewData {
    val goodsTotalPrice = this.goodsTotalPrice
    val goodsPriceInfos = this.priceInfos.map { OrderPriceViewData.Info(title = it.title, price = it.price) }.toMutableList()

    // A missing fee adds no row, so the list is then exactly the DTO's priceInfos.
    this.bookingFee?.let {
        goodsPriceInfos.add(OrderPriceViewData.Info(title = context.getString(StringKeys.bookingFee), price = it))
    }

    val totalDiscountPrice = "-" + this.totalDiscountPrice
    val discountPriceInfos = listOf(
        kotlin.run {
            val title = context.getString(StringKeys.couponDiscount)
            val price = "-" + usedCouponPrice
            OrderPriceViewData.Info(title = title, price = price)
        },
        kotlin.run {
            val title = context.getString(StringKeys.pointDiscount)
            val price = "-" + usedPoint
            OrderPriceViewData.Info(title = title, price = price)
        }
    ).toMutableList()

    // As in the pre-payment mapping, this row comes last and appears only when the amount is
    // non-null.
    this.complexDiscountPrice?.let {
        val title = RemoteConfigRepository.instance.getPaymentPageComplexDiscountInfo().content
        val price = "-$it"
        discountPriceInfos.add(OrderPriceViewData.Info(title = title, price = price))
    }

    return OrderPriceViewData(goodsTotalPrice, goodsPriceInfos, totalDiscountPrice, discountPriceInfos)
}
