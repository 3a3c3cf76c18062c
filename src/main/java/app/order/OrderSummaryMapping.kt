package app.order

import android.content.Context
import app.pricing.summary.toOrderSuccessPriceSummary
import booking.convert.FenvoRioMapper
import booking.convert.ActivityBookingMapper
import booking.convert.SolriRoMapper
import booking.convert.WeldaLorPassBookingMapper
import booking.convert.WeldaLorPtpBookingMapper
import booking.convert.TalneVanMapper
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.payments.orderSuccessPrice.OrderSuccessPriceDTO
import app.order2.OrderSuccessViewData

fun OrderSuccessPriceDTO.toPriceSummary(
    context: Context
): OrderSuccessViewData.PaymentInfo {
    // The header and the total both show realAmountPaidByUser.
    return OrderSuccessViewData.PaymentInfo(
        header = OrderSuccessViewData.PaymentInfo.Header(
            realAmountPaidByUser = realAmountPaidByUser
        ),
        priceDetail = toOrderSuccessPriceSummary(dto = this, context = context),
        totalPrice = OrderSuccessViewData.PaymentInfo.TotalPrice(
            realAmountPaidByUser = realAmountPaidByUser
        )
    )
}

fun OrderDetailDTO.toOrderDetailSummary(
    context: Context
): OrderSuccessViewData.ReserveInfo {
    // A null activity gives an empty activities list. Activities and accommodations keep every
    // entry.
    val activities = activity?.orderGoods.orEmpty().map {
        ActivityBookingMapper.toModel(dto = it, context = context)
    }
    val accommodations = waus.map {
        FenvoRioMapper.toModel(dto = it, context = context)
    }
    // These four lists use mapNotNull, so any entry its mapper returns null for is dropped.
    val renbevanList = renbevan.mapNotNull {
        SolriRoMapper.toModel(dto = it, context)
    }
    val rentalCars = rentalCar.mapNotNull {
        TalneVanMapper.toModel(dto = it, context = context)
    }
    val weldaLorPass = weldaLorPass.mapNotNull {
        WeldaLorPassBookingMapper.toModel(dto = it, context = context)
    }
    val weldaLorPTP = weldaLorPTP.mapNotNull {
        WeldaLorPtpBookingMapper.toModel(dto = it, context = context)
    }

    // The arguments are positional, so their order must match the ReserveInfo constructor.
    return OrderSuccessViewData.ReserveInfo(
        activities,
        accommodations,
        renbevanList,
        rentalCars,
        weldaLorPass,
        weldaLorPTP,
    )
}
