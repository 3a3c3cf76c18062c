/*
 * Converts a SolriRoDTO order into BookingDetailViewData, building each screen section in turn
 * from the DTO, Context strings and remote config texts. The refundStatus string drives the refund
 * button label and enabled state, the in-progress cancellation messages and whether calendar event
 * data is offered. getCurrentCancellationFee picks the fee of the refund policy active now, which
 * fills the refund dialog message. The extension function at the end only delegates to toViewData.
 */
package app.renbevan.booking2

import android.content.Context
import app.booking.util.formatTwoDecimals
import app.remoteconfig.RemoteConfigRepository
import app.reservation.BookingDetailViewData
import strings.BookingStringRes
import app.renbevan.booking4.formatDepartureDate
import cart.text.formatPassengerCount
import cart.text.formatSeatSummary
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import orderstatus2.BookingType
import orderstatus2.getRefundOrStatusLabel
import orderstatus2.toBookingStatus
import reservation.message.toRenbevanEvent

object SolriRoMapper {

    // Fee of the refund policy whose period contains the current time, or zero if none does.
    fun getCurrentCancellationFee(booking: SolriRoDTO): String {
        // Policies are checked in list order, and the first whose window contains now wins, with
        // start and end both inclusive. Each boundary is parsed as an ISO local date-time, so any
        // other format throws DateTimeParseException.
        booking.refundPolicies.forEach { refundPolicyDTO ->
            val startRefundDate = LocalDateTime.parse(refundPolicyDTO.startDateTime)
            val endRefundDate = LocalDateTime.parse(refundPolicyDTO.endDateTime)
            val nowDate = LocalDateTime.now()

            if ((nowDate.isEqual(startRefundDate) || nowDate.isAfter(startRefundDate)) &&
                (nowDate.isEqual(endRefundDate) || nowDate.isBefore(endRefundDate))
            ) {
                val cancellationFeeAmount = refundPolicyDTO.cancellationFeeAmount
                return formatTwoDecimals(cancellationFeeAmount)
            }
        }
        // Reached for an empty policy list or when now lies outside every window, and formatted
        // the same way as a real fee.
        return formatTwoDecimals(0.0)
    }

    fun toViewData(
        dto: SolriRoDTO,
        context: Context
    ): BookingDetailViewData? {
        // A missing detail block, a missing reservation block or an empty traveler list yields
        // null rather than partial view data; only the first traveler is used.
        val departure = dto.bookingDetailInfo ?: return null
        val reservationInfo = dto.reservation ?: return null
        val traveler = dto.travelers.firstOrNull() ?: return null

        val status = BookingDetailViewData.Status(
            title = getRefundOrStatusLabel(dto, context, BookingType.RENBEVAN),
            type = toBookingStatus(dto)
        )

        val reservationNumber = BookingDetailViewData.ReservationNumber(
            bookingId = dto.sellerBookingId
        )

        val reservationInfoVD = BookingDetailViewData.ReservationInfo(
            departureDate = formatDepartureDate(reservationInfo, context),
            departureTime = reservationInfo.departureTimeText,
            departureStation = reservationInfo.departureStationName,
            arrivalTime = reservationInfo.arrivalTimeText,
            arrivalStation = reservationInfo.arrivalStationName,
            personnel = departure.formatPassengerCount(context),
            seat = departure.formatSeatSummary(context),
            operatorMsg = dto.operatorMsg.takeIf(String::isNotEmpty),
            calendarIntentData = if (dto.refundStatus == "none") dto.toRenbevanEvent(context) else null
        )

        val buyerInfo = BookingDetailViewData.BuyerInfo(
            memberName = dto.memberName,
            phoneNum = dto.phoneNum,
            email = dto.email
        )

        val passengerInfo = BookingDetailViewData.PassengerInfo(
            name = traveler.lastName + traveler.firstName,
            birth = traveler.birth,
            phone = traveler.phone,
            email = traveler.email
        )

        val refundInfo = BookingDetailViewData.RefundInfo(
            buttonText =
            if (dto.refundRequestable && dto.refundStatus == "none") {
                context.getString(BookingStringRes.refundRequest)
            } else if (dto.refundStatus != "none") {
                when (dto.refundStatus) {
                    "pgRefundFailed",
                    "requested",
                    "agentRejected",
                    "agentRefunded" -> {
                        context.getString(BookingStringRes.refundProcessing)
                    }

                    "refunded" -> {
                        context.getString(BookingStringRes.refundCompleted)
                    }

                    "rejected" -> {
                        context.getString(BookingStringRes.refundRejected)
                    }

                    else -> {
                        null
                    }
                }
            } else {
                null
            },
            isEnable = dto.refundRequestable && dto.refundStatus == "none",
            messagesByRefundCancelling =
            if (dto.refundStatus in listOf(
                    "requested",
                    "agentRejected",
                    "agentRefunded",
                    "pgRefundFailed"
                )
            ) {
                RemoteConfigRepository.instance.getRenbevanCancelledInfo()
                    .map {
                        it.content
                    }
            } else {
                listOf()
            },
            refundInfos = BookingDetailViewData.RefundInfo.RefundInfos(
                refundInfos = RemoteConfigRepository.instance.getRenbevanTicketRefundInfo()
                    .refundInfos
                    .map {
                        return@map it.content
                    },
                refundSubInfos = RemoteConfigRepository.instance.getRenbevanTicketRefundInfo()
                    .refundSubInfos
                    .map {
                        BookingDetailViewData.RefundInfo.RefundInfos.RefundSubInfo(
                            title = it.title.content,
                            infos = it.infos.map { refundInfo ->
                                return@map refundInfo.content
                            }
                        )
                    },
                cancelFees = dto.refundPolicies.map {
                    BookingDetailViewData.RefundInfo.RefundInfos.CancelFee(
                        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                            .format(LocalDateTime.parse(it.endDateTime)),
                        formatTwoDecimals(it.refundAmount),
                        formatTwoDecimals(it.cancellationFeeAmount)
                    )
                }
            ),
            refundDialog = BookingDetailViewData.RefundInfo.RefundDialog(
                cancelFee = String.format(
                    RemoteConfigRepository.instance.getRenbevanCancelReservationMessage().content,
                    getCurrentCancellationFee(dto)
                ),
                cancelInfos = RemoteConfigRepository.instance.getRenbevanCancelledInfo()
                    .map {
                        it.content
                    }
            )
        )

        return BookingDetailViewData(
            status = status,
            reservationNumber = reservationNumber,
            reservationInfo = reservationInfoVD,
            buyerInfo = buyerInfo,
            passengerInfo = passengerInfo,
            refundInfo = refundInfo
        )
    }
}

/**
 * Extension shortcut that returns null in the same cases as SolriRoMapper.toViewData.
 */
fun SolriRoDTO.bookingDataToViewData(context: Context): BookingDetailViewData? =
    SolriRoMapper.toViewData(this, context)
