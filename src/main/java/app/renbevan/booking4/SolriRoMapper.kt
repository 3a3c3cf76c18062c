/*
 * Builds the rail ticket screen data, RenbevanTicketViewData, from a SolriRoDTO order.
 * toBookingDetails is the entry point: it sends the reservation to formatDepartureDate and the
 * booking detail to describeCarNumber and describePassengers, then adds the seller booking text.
 * When a nested object is null, its fields become empty strings. Labels and guide lines come from
 * Context string resources, and the support phone and business hours come from
 * RemoteConfigRepository.getInstance().
 */
@file:JvmName("SolriRoMapper")

package app.renbevan.booking4

import android.content.Context
import app.remoteconfig.RemoteConfigRepository
import strings.BookingStringRes
import app.res2.StringResources
import ticket.RenbevanTicketViewData
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByRenbevanDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO

/**
 * 출발 날짜 포맷팅 (yyyyMMdd -> 커스텀 포맷)
 */
fun formatDepartureDate(item: CartGoodsOptionByRenbevanDTO.ReserveItem, context: Context): String {
    // The departure date must be exactly eight digits in yyyyMMdd form; anything else makes parse
    // throw, and the exception is not caught here. The output pattern comes from a string
    // resource, so it can differ by locale.
    return DateTimeFormatter.ofPattern(context.getString(StringResources.departureDatePattern))
        .format(LocalDate.from(DateTimeFormatter.ofPattern("yyyyMMdd").parse(item.departureDate)))
}

/**
 * 승객 정보 문자열 생성
 */
fun describePassengers(dto: CartGoodsOptionByRenbevanDTO, context: Context): String {
    // Produces text such as "<adult label> 2, <child label> 1". The adult part is always written,
    // even for a count of zero.
    return buildString {
        append(context.getString(StringResources.adultLabel))
        append(" ${dto.adultCount}")
        // The child part is left out when childCount is zero or less.
        if (dto.childCount > 0) {
            append(", ")
            append(context.getString(StringResources.childLabel))
            append(" ${dto.childCount}")
        }
    }
}

/**
 * 열차 호차 번호 생성
 */
fun describeCarNumber(dto: CartGoodsOptionByRenbevanDTO, context: Context): String {
    // Only the first seat's car number is used; an empty seat list gives an empty string.
    val carNumber = dto.trainSeatList.firstOrNull()?.seatCarNumber ?: ""
    // 숫자로 변환할 수 없으면 원래 값을 그대로 사용
    return context.getString(BookingStringRes.carNumberFormat, runCatching {
        // Formatting with "0" drops leading zeros, so "05" becomes "5".
        DecimalFormat("0").format(carNumber.toInt())
    }.getOrDefault(carNumber))
}

/**
 * 판매자 예약번호 텍스트 처리
 * (결제 완료 후 예약번호가 아직 없으면 안내 문구를 반환)
 */
fun SolriRoDTO.getSellerBookingText(context: Context): String {
    // The placeholder is shown only for a paid booking that is not refunded and has no seller ID
    // yet. In any other state the raw ID is returned, even when it is empty.
    return if (status == "paid" && refundStatus == "none" && sellerBookingId.isEmpty())
        context.getString(BookingStringRes.sellerBookingPending)
    else sellerBookingId
}

/**
 * DTO를 rail 타입 화면용 Data 객체로 변환
 */
fun SolriRoDTO.toBookingDetails(context: Context): RenbevanTicketViewData {
    // 1. 티켓 정보 구성
    val ticketInfo = RenbevanTicketViewData.TicketInfo(
        stationInfo = RenbevanTicketViewData.TicketInfo.StationInfo(
            departureDate = reservation?.let { formatDepartureDate(it, context) } ?: "",
            departureStationName = reservation?.departureStationName ?: "",
            departureTime = reservation?.departureTimeText ?: "",
            arrivalStationName = reservation?.arrivalStationName ?: "",
            arrivalTime = reservation?.arrivalTimeText ?: ""
        ),
        trainInfo = RenbevanTicketViewData.TicketInfo.TrainInfo(
            trainName = reservation?.goodsConstructItemName ?: "",
            trainCarNumber = bookingDetailInfo?.let { describeCarNumber(it, context) } ?: "",
            trainSeatNumber = bookingDetailInfo?.seatNumberText ?: ""
        ),
        reservationInfo = RenbevanTicketViewData.TicketInfo.ReservationInfo(
            reservationTitle = reservation?.roomClassName ?: "",
            reservationPersonName = memberName,
            numberOfReservation = bookingDetailInfo?.let { describePassengers(it, context) } ?: "",
            reservationNumber = getSellerBookingText(context)
        )
    )

    // 2. 사용 가이드 및 고객센터 정보
    return RenbevanTicketViewData(
        ticketInfo = ticketInfo,
        howToUse = RenbevanTicketViewData.HowToUse(
            listOf(
                context.getString(BookingStringRes.howToUseGuide1),
                context.getString(BookingStringRes.howToUseGuide2),
                context.getString(BookingStringRes.howToUseGuide3),
                context.getString(BookingStringRes.howToUseGuide4)
            )
        ),
        customerCenter = RenbevanTicketViewData.CustomerCenter(
            supportPhoneNumber = RemoteConfigRepository.getInstance().getCompanyPhoneNumber(),
            businessHour = RemoteConfigRepository.getInstance().getBusinessHours()
        )
    )
}
