/*
 * Maps order and payment DTOs into the PaymentViewData pieces that make up a payment screen:
 * coupon and point availability, payment methods, points to earn, reserved items and booking
 * flags. Each function is an independent extension with no shared state, so they can be called in
 * any order. Counts go through formatInt, and point amounts go through one localized format
 * string.
 */
package order.priceui

import android.content.Context
import app.booking.util.formatInt
import app.payment.mapper.PaymentBenefitMapper
import booking.convert.toModel
import checkout.defaults.PaymentViewData
import resources.StringKeys
import kr.co.belrato.core.model.dto.orders.PaymentOrdersAvailableMethodDTO
import kr.co.belrato.core.model.dto.orders.v1.OrdersCombinationPaymentPriceDTO
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO

fun PaymentOrdersAvailableMethodDTO.toAvailableMethodUiModel(
    couponCount: Int?,
    couponAmountUsed: Int?,
    pointAmountUsed: Double,
): PaymentViewData.CouponPoint {
    // A null couponCount shows as "-". For example, couponCount 2 and couponAmountUsed 3 give a
    // total formatted from 5, but if either is null the total also stays "-".
    val displayedCouponCount = couponCount?.formatInt() ?: "-"
    // The total is only shown when both counts are known.
    val sumCouponCount = if (couponCount != null && couponAmountUsed != null) {
        (couponCount + couponAmountUsed).formatInt()
    } else {
        "-"
    }
    // Enablement comes straight from the DTO's usableCoupon and usablePoint, and pointAmountUsed
    // is passed through unformatted.
    return PaymentViewData.CouponPoint(
        coupon = PaymentViewData.CouponPoint.Coupon(
            couponCount = displayedCouponCount,
            totalCouponCount = sumCouponCount,
            isEnable = usableCoupon,
        ),
        point = PaymentViewData.CouponPoint.Point(
            pointAmount = pointAmountUsed,
            isEnable = usablePoint,
        ),
        unusableDiscountMessage = unusableDiscountMessage,
    )
}

fun PaymentOrdersAvailableMethodDTO.toPaymentUiList(): PaymentViewData.PaymentTypes? {
    val payment = this.payment
    // An empty payment list yields null rather than an empty PaymentTypes, so callers must handle
    // the missing section.
    if (payment.isNotEmpty()) {
        // Each method keeps its type, icon and name, and its promotions are built by
        // PaymentBenefitMapper from the same DTO entry.
        val mapped = payment.map { paymentType ->
            PaymentViewData.PaymentTypes.PaymentType(
                type = paymentType.type,
                icon = paymentType.icon,
                name = paymentType.name,
                promotions = PaymentBenefitMapper.toBenefitCardInfos(paymentType),
            )
        }
        return PaymentViewData.PaymentTypes(paymentTypes = mapped)
    }
    return null
}

fun OrdersCombinationPaymentPriceDTO.toCombinationPaymentUiModel(
    context: Context,
): PaymentViewData.PointsToEarn {
    // The same format resource is used for the total and for each per-goods line, so both read
    // alike.
    val totalPoint = context.getString(
        StringKeys.pointAmountFormat,
        totalPointContents,
    )
    return PaymentViewData.PointsToEarn(
        totalPoint = totalPoint,
        pointInfo = PaymentViewData.PointsToEarn.PointInfo(
            icon = pointInfo.icon,
            message = pointInfo.message,
            popUp = PaymentViewData.PointsToEarn.PointInfo.PopUp(
                messages = pointInfo.popUp.messages,
                pointEarningRules = pointInfo.popUp.pointEarningRules,
            ),
        ),
        points = orderGoodsPointList.map { point ->
            PaymentViewData.PointsToEarn.Point(
                activityName = point.goodsName,
                point = context.getString(StringKeys.pointAmountFormat, point.pointContents),
            )
        },
    )
}

fun OrderDetailDTO.toOrderDetailUiModel(
    context: Context,
): PaymentViewData.ReserveInfo {
    // Activity goods default to an empty list when activity is null. Waus entries are mapped one
    // to one, while the other categories use mapNotNull and drop entries whose toModel returns
    // null.
    val activityGoods = (activity?.let { it.orderGoods } ?: emptyList())
    return PaymentViewData.ReserveInfo(
        activities = activityGoods.map { entry ->
            entry.toModel(context)
        },
        accommodations = waus.map { entry ->
            entry.toModel(context)
        },
        renbevanList = renbevan.mapNotNull { entry ->
            entry.toModel(context)
        },
        rentalCars = rentalCar.mapNotNull { entry ->
            entry.toModel(context)
        },

        weldaLorPass = weldaLorPass.mapNotNull { entry ->
            entry.toModel(context)
        },
        weldaLorPTP = weldaLorPTP.mapNotNull { entry ->
            entry.toModel(context)
        },
    )
}

/**
 * Seller info carries only the hasRenbevan flag.
 */
fun OrderDetailDTO.toRenbevanFlags(): PaymentViewData.SellerInfo {
    return PaymentViewData.SellerInfo(this.hasRenbevan)
}

fun OrderDetailDTO.toBookingFlags(): PaymentViewData.Terms {
    // These arguments are positional: Renbevan, then waus, then rental car. They must stay in the
    // order of the Terms parameters.
    return PaymentViewData.Terms(this.hasRenbevan, this.hasWaus, this.hasRentalCar)
}
