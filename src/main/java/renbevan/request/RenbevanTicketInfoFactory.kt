package renbevan.request

import android.content.Context
import app.booking.body.RenbevanStation
import app.booking.body.OperationType
import app.booking.res.BookingStringRes
import app.common.res.CommonStringRes
import ticket.preview.PassengerInfoParameter
import ticket.preview.PassengerInfoParameter.ComingSide
import ticket.preview.PassengerInfoParameter.GoingSide
import ticket.preview.TrainTicketInfoViewData
import ticket.preview.TrainTicketInfoViewData.TicketData
import ticket.preview.TrainTicketInfoViewData.TicketData.TrainInfo
import app.train.TrainSelectTicketInfo
import app.train.TrainViewData.Price
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * 예약 티켓 정보 생성
 */
fun buildTicketInfo(
    context: Context,
    operationType: OperationType,
    departureStation: RenbevanStation?,
    arrivalStation: RenbevanStation?,
    goingTrain: TrainSelectTicketInfo?,
    comingTrain: TrainSelectTicketInfo?,
    adultCount: Int,
    childCount: Int
): PassengerInfoParameter? {
    // A missing station or going train gives null rather than a partial ticket.
    if (departureStation == null) return null
    if (arrivalStation == null) return null
    if (goingTrain == null) return null

    // The going price is checked before branching, so both trip types need it.
    val goingSidePrice = goingTrain.train.price.value ?: return null

    return when (operationType) {
        OperationType.OneWay -> {
            PassengerInfoParameter(
                trainTicketInfo = TrainTicketInfoViewData(
                    going = buildTicketSection(
                        context,
                        true,
                        departureStation,
                        arrivalStation,
                        goingTrain,
                        goingSidePrice,
                        adultCount,
                        childCount
                    ),
                    coming = null
                ),
                goingSide = GoingSide(
                    goingTrain.train.addToCartRequestData,
                    goingTrain.selectedSeatInfo,
                    goingSidePrice.maxBenefitPrice,
                ),
                comingSide = null,
                adultCount = adultCount,
                childCount = childCount
            )
        }

        OperationType.RoundTrip -> {
            // A round trip without a coming train or its price gives null. It never falls back to
            // one-way.
            if (comingTrain == null) return null
            val comingSidePrice = comingTrain.train.price.value ?: return null
            PassengerInfoParameter(
                trainTicketInfo = TrainTicketInfoViewData(
                    going = buildTicketSection(
                        context,
                        true,
                        departureStation,
                        arrivalStation,
                        goingTrain,
                        goingSidePrice,
                        adultCount,
                        childCount
                    ),
                    coming = buildTicketSection(
                        context,
                        false,
                        departureStation,
                        arrivalStation,
                        comingTrain,
                        comingSidePrice,
                        adultCount,
                        childCount
                    ),
                ),
                goingSide = GoingSide(
                    goingTrain.train.addToCartRequestData,
                    goingTrain.selectedSeatInfo,
                    goingSidePrice.maxBenefitPrice
                ),
                comingSide = ComingSide(
                    comingTrain.train.addToCartRequestData,
                    comingTrain.selectedSeatInfo,
                    comingSidePrice.maxBenefitPrice
                ),
                adultCount = adultCount,
                childCount = childCount
            )
        }
    }
}

/**
 * 기차 티켓 정보 생성
 */
private fun buildTicketSection(
    context: Context,
    isGoingSide: Boolean,
    departureStation: RenbevanStation,
    arrivalStation: RenbevanStation,
    train: TrainSelectTicketInfo,
    price: Price,
    adultCount: Int,
    childCount: Int
): TicketData {
    // The return leg swaps the stations. With going A→B, the coming section shows B→A.
    val from = if (isGoingSide) departureStation.stationName else arrivalStation.stationName
    val to = if (isGoingSide) arrivalStation.stationName else departureStation.stationName
    val time = train.train.departureTime
    val schedules = train.train.diffTime
    val arrivalTime = train.train.arrivalTime

    val trainInfoList = listOf(
        TrainInfo(
            label = context.getString(BookingStringRes.trainLabel),
            value = train.train.trainAppName
        ),
        TrainInfo(
            label = context.getString(BookingStringRes.departureDateLabel),
            value = formatDate(train.train.departureDate, context)
        ),
        TrainInfo(
            label = context.getString(BookingStringRes.passengerLabel),
            value = StringBuilder().apply {
                // The adult count is always shown, even when it is 0.
                append(context.getString(BookingStringRes.adultCountFormat, adultCount))
                // The child part and its comma are added only when there is at least one child.
                if (childCount > 0) {
                    append(", ")
                    append(context.getString(BookingStringRes.childCountFormat, childCount))
                }
            }.toString()
        ),
        TrainInfo(
            label = context.getString(BookingStringRes.seatLabel),
            value = if (train.selectedSeatInfo != null) {
                // The car number text is followed directly by the seat specs.
                StringBuilder().apply {
                    append(
                        context.getString(
                            BookingStringRes.carNumberFormat,
                            train.selectedSeatInfo.seatCarNumber.toInt()
                        )
                    )
                    // Each spec gets a trailing space and non-last specs also get ", ". Seats 1A
                    // and 1B give "1A , 1B ".
                    train.selectedSeatInfo.selectedSeats.forEachIndexed { index, seat ->
                        append("${seat.seatSpec} ")
                        if (index != train.selectedSeatInfo.selectedSeats.lastIndex) {
                            append(", ")
                        }
                    }
                }.toString()
            } else {
                // With no seat selection, a fixed placeholder text is shown instead.
                context.getString(BookingStringRes.seatNotSelected)
            }
        )
    )

    return TicketData(
        isGoingSide = isGoingSide,
        from = from,
        to = to,
        time = time,
        schedules = schedules,
        arrivalTime = arrivalTime,
        trainInfoList = trainInfoList,
        ticketTotalAmount = price.price,
        promotionDescription = price.promotionDescription
    )
}

/**
 * 기차 날짜 가공
 */
private fun formatDate(dateString: String, context: Context): String {
    // 원하는 포맷
    val outputFormatter = DateTimeFormatter.ofPattern(
        context.getString(CommonStringRes.datePattern)
    )
    // 변환
    val date = LocalDate.from(
        DateTimeFormatter.ofPattern("yyyyMMdd").parse(dateString)
    )

    // The input must be an eight-digit yyyyMMdd string, or parsing throws. The output pattern
    // comes from resources, so its format follows the string resource.
    return date.format(outputFormatter)
}
