/*
 * Converts an activity order-history DTO into the view data for the order detail screen. It builds
 * the status, reservation, buyer, address, payment and refund sections in turn and assembles them
 * at the end. The payment section comes from toPaymentSummary, and the buyer detail sections come
 * from buyerInfoSections followed by appendUserDetails. Empty strings, empty lists and coordinates
 * that fail to convert become nulls or are dropped, so the screen can leave those parts out.
 */
package orders.mapping

import android.content.Context
import app.booking.util.formatCurrency
import app.order.text.formatOptionCategory
import app.order.text.formatOrderDate
import app.orderhistory.OrderHistoryDetailByActivityViewData
import app.orderhistory.OrderHistoryDetailByActivityViewData.Address
import app.orderhistory.OrderHistoryDetailByActivityViewData.BuyerInfo
import app.orderhistory.OrderHistoryDetailByActivityViewData.BuyerInfo.Infos
import app.orderhistory.OrderHistoryDetailByActivityViewData.BuyerInfo.Infos.Info
import app.orderhistory.OrderHistoryDetailByActivityViewData.RefundDetail
import app.orderhistory.OrderHistoryDetailByActivityViewData.RefundInfo
import app.orderhistory.OrderHistoryDetailByActivityViewData.ReservationInfo
import app.orderhistory.OrderHistoryDetailByActivityViewData.ReservationInfo.RaldeNix
import app.orderhistory.OrderHistoryDetailByActivityViewData.ReservationInfo.Option
import app.orderhistory.OrderHistoryDetailByActivityViewData.ReservationInfo.PdfVoucher
import app.orderhistory.OrderHistoryDetailByActivityViewData.ReservationNumber
import app.orderhistory.OrderHistoryDetailByActivityViewData.Status
import app.res.StringIds
import com.google.android.gms.maps.model.LatLng
import kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryDetailByActivityDTO
import orderstatus2.toActivityStatus
import reservation.message.toOrderHistoryDetailEvent

fun OrderHistoryDetailByActivityDTO.toOrderDetail(context: Context): OrderHistoryDetailByActivityViewData {
    val orderNumber = this.orderNumber
    val status = Status(this.status.title, toActivityStatus(this.status))
    // The reservation number shown is the numeric order id as text, not orderNumber.
    val reservationNumber = ReservationNumber(this.id.toString())
    // Empty additional options become null. raldeNix needs the flag set and at least one voucher,
    // while pdfVoucher needs the flag clear and at least one voucher, so at most one of the two is
    // non-null. The calendar button is matched on the raw status code string, not on the title.
    val reservationInfo = ReservationInfo(
        activityId = this.goods.id,
        title = this.goods.title,
        options = this.options.map { option ->
            Option(option.title, option.categories.map { it.formatOptionCategory(context) })
        },
        additionalTimeOption = this.additionalTimeOption.ifEmpty { null },
        additionalInputOption = this.additionalInputOption.ifEmpty { null },
        useDate = this.formatOrderDate(context),
        changeLog = this.changeLog,
        raldeNix = if (this.isRaldeNix && this.vouchers.isNotEmpty()) {
            RaldeNix(
                orderNumber = this.orderNumber,
                orderId = this.id,
                activityId = this.goods.id
            )
        } else {
            null
        },
        pdfVoucher = if (!this.isRaldeNix &&
            this.vouchers.map { it.fileUrl }.isNotEmpty()) {
            PdfVoucher(
                voucherFiles = this.vouchers.map { it.fileUrl },
                activityName = this.goods.title
            )
        } else {
            null
        },
        calendarIntentViewData = this.toOrderHistoryDetailEvent(context),
        isShowAddCalenderButton = this.status.status in listOf(
            "STATUS_CONFIRMED",
            "STATUS_PARTIAL_REFUND_REQUESTED",
            "STATUS_PARTIAL_REFUND_COMPLETED"
        )
    )
    // Buyer entries whose value is empty are dropped, so a blank field never shows as an empty
    // row.
    val buyerLabelInfos = Infos(
        label = context.getString(StringIds.buyer_info),
        infos = this.buyerInfo.filter { it.value.isNotEmpty() }.map {
            Info(it.title, it.value)
        }
    )
    // Detail sections keep a fixed order: the buyer detail section, if any, comes first, then the
    // non-empty user detail groups.
    val buyerInfoData = BuyerInfo(infos = buyerLabelInfos, detailInfos = buyerInfoSections(this, context).appendUserDetails(this))
    val address = this.goods.address.ifEmpty { null }
    // If either coordinate fails to convert to Double, the thrown exception is caught and the
    // location becomes null instead of failing the whole mapping.
    val lng = try {
        LatLng(this.goods.latitude.toDouble(), this.goods.longitude.toDouble())
    } catch (e: Exception) {
        null
    }
    // The address section is omitted only when both parts are missing. An empty address with valid
    // coordinates gives Address(address = null, location = LatLng(...)).
    val addressInfo = if (address == null && lng == null) {
        null
    } else {
        Address(
            address = address,
            location = lng
        )
    }
    val paymentInfo = this.toPaymentSummary(context)
    // The refund section appears when the status is not "NONE", the policy has non-blank text, or
    // the order is combined with Renbevan. In the Renbevan case the policy text is blanked.
    val refundInfo = if (this.refundStatus != "NONE" ||
        this.refundPolicy.trim().isNotEmpty() ||
        this.isCombinedWithRenbevan
    ) {
        RefundInfo(
            refundStatus = this.refundStatus,
            refundPolicy = if (this.isCombinedWithRenbevan) ""  else this.refundPolicy,
            isCombinedWithRenbevan = this.isCombinedWithRenbevan
        )
    } else {
        null
    }
    // Present only when the payment carries refund details; all three amounts are formatted in the
    // payment's currency.
    val refundDetail = this.paymentInfo.refundDetail?.let {
        RefundDetail(
            cancellationFeePrice = it.cancellationFeePrice.formatCurrency(this.paymentInfo.currency),
            refundPrice = it.refundPrice.formatCurrency(this.paymentInfo.currency),
            refundPoint = it.refundPoint.formatCurrency(this.paymentInfo.currency)
        )
    }
    return OrderHistoryDetailByActivityViewData(
        orderNumber = orderNumber,
        status = status,
        reservationNumber = reservationNumber,
        reserveInfo = reservationInfo,
        buyerInfo = buyerInfoData,
        address = addressInfo,
        paymentInfo = paymentInfo,
        refundInfo = refundInfo,
        refundDetail = refundDetail
    )
}

/**
 * Each user detail group keeps only its entries with non-empty values. If no entries remain,
 * takeIf returns null and mapNotNull discards the group. The surviving groups are appended after
 * the receiver's sections.
 */
private fun List<Infos>.appendUserDetails(dto: OrderHistoryDetailByActivityDTO): List<Infos> =
    this + dto.userDetailInfo.mapNotNull {
        Infos(
            label = it.label,
            infos = it.infos.filter { info -> info.value.isNotEmpty() }.map { filteredInfo ->
                Info(filteredInfo.title, filteredInfo.value)
            }
        ).takeIf { it.infos.isNotEmpty() }
    }

/**
 * Returns either one labelled section or an empty list. The list form lets toOrderDetail
 * concatenate the user groups without a null check.
 */
private fun buyerInfoSections(dto: OrderHistoryDetailByActivityDTO, context: Context): List<Infos> {
    val orderInfos = dto.buyerDetailInfo.filter { it.value.isNotEmpty() }.map { orderInfo ->
        Info(title = orderInfo.title, value = orderInfo.value)
    }
    if (orderInfos.isNotEmpty()) {
        return listOf(
            Infos(
                label = context.getString(StringIds.buyer_detail_info),
                infos = orderInfos
            )
        )
    } else {
        return emptyList()
    }
}
