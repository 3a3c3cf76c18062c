/*
 * Builds the PassengerInfoParameter for the ticket preview from the selected stations, trains and
 * passenger counts. buildTicketInfo checks its inputs, then calls buildTicketSection for each
 * direction to assemble display rows. It pairs each section with that leg's cart request data,
 * seat selection and maximum benefit price, which later feed the cart request and summary.
 * buildTicketSection uses formatDate for the departure date and Android string resources for every
 * label. A missing station, train or price makes the whole build return null rather than a partial
 * result.
 */
package renbevan.request

import android.content.Context
import renbevan.model.RenbevanStation
import renbevan.model.OperationType
import strings.BookingStringRes
import app.res2.StringResources as CommonStringRes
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
    // Both stations and the going train are needed for one-way and round trips alike, so they are
    // checked before branching on the operation type.
    if (departureStation == null) return null
    if (arrivalStation == null) return null
    if (goingTrain == null) return null

    val goingSidePrice = goingTrain.train.price.value ?: return null

    // The when is used as the returned expression, so it has to cover every OperationType; a
    // return inside a branch leaves buildTicketInfo itself.
    return when (operationType) {
        // For a one-way trip, comingTicketData and comingSide are null, which the parameter mapper
        // turns into a single request and the summary counts as zero extra benefit.
        OperationType.OneWay -> {
            PassengerInfoParameter(
                trainTicketInfo = TrainTicketInfoViewData(
                    goingTicketData = buildTicketSection(
                        context,
                        true,
                        departureStation,
                        arrivalStation,
                        goingTrain,
                        goingSidePrice,
                        adultCount,
                        childCount
                    ),
                    comingTicketData = null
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
            // A round trip also needs the coming train and its price; if either is missing, the
            // function returns null even though the going side is complete.
            if (comingTrain == null) return null
            val comingSidePrice = comingTrain.train.price.value ?: return null
            // Both sections get the same departure and arrival stations; the coming section passes
            // false for isGoingSide, so buildTicketSection swaps them.
            PassengerInfoParameter(
                trainTicketInfo = TrainTicketInfoViewData(
                    goingTicketData = buildTicketSection(
                        context,
                        true,
                        departureStation,
                        arrivalStation,
                        goingTrain,
                        goingSidePrice,
                        adultCount,
                        childCount
                    ),
                    comingTicketData = buildTicketSection(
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
    // Station names are chosen by direction, e.g. a trip from A to B shows A to B on the going
    // section and B to A on the coming section.
    val from = if (isGoingSide) departureStation.name else arrivalStation.name
    val to = if (isGoingSide) arrivalStation.name else departureStation.name
    val time = train.train.departureTime
    val schedules = train.train.diffTime
    val arrivalTime = train.train.arrivalTime

    // The rows are built in a fixed order: train name, departure date, passenger counts, then
    // seat.
    val trainInfoList = listOf(
        TrainInfo(
            name = context.getString(BookingStringRes.trainLabel),
            description = train.train.trainAppName
        ),
        TrainInfo(
            name = context.getString(BookingStringRes.departureDateLabel),
            description = formatDate(train.train.departureDate, context)
        ),
        TrainInfo(
            name = context.getString(BookingStringRes.passengerLabel),
            description = StringBuilder().apply {
                // The adult count is always shown, even when zero, and the child count is appended
                // after a comma only when positive, e.g. 2 adults and 0 children give only the
                // adult text.
                append(context.getString(BookingStringRes.adultCountFormat, adultCount))
                if (childCount > 0) {
                    append(", ")
                    append(context.getString(BookingStringRes.childCountFormat, childCount))
                }
            }.toString()
        ),
        TrainInfo(
            name = context.getString(BookingStringRes.seatLabel),
            description = if (train.selectedSeatInfo != null) {
                StringBuilder().apply {
                    // seatCarNumber is converted with toInt, so a value such as "03" is shown as
                    // car 3, and a non-numeric value throws NumberFormatException.
                    append(
                        context.getString(
                            BookingStringRes.carNumberFormat,
                            train.selectedSeatInfo.seatCarNumber.toInt()
                        )
                    )
                    // Each seatSpec is followed by a space, and ", " is added after every seat
                    // except the last, so specs A1 and A2 render as "A1 , A2 " after the car text.
                    train.selectedSeatInfo.selectedSeats.forEachIndexed { index, seat ->
                        append("${seat.seatSpec} ")
                        if (index != train.selectedSeatInfo.selectedSeats.lastIndex) {
                            append(", ")
                        }
                    }
                }.toString()
            } else {
                // Without a seat selection, the row shows the not-selected text instead of a car
                // and seats.
                context.getString(BookingStringRes.seatNotSelected)
            }
        )
    )

    // The price text and promotion description come from the same Price whose maxBenefitPrice was
    // stored in the side object.
    return TicketData(
        isGoingSide = isGoingSide,
        outboundStationName = from,
        inboundStationName = to,
        departureTime = time,
        diffTime = schedules,
        arrivalTime = arrivalTime,
        trainInfos = trainInfoList,
        ticketPrice = price.price,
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

    // The input must be an eight-digit year-month-day string, or the parse throws
    // DateTimeParseException; the output layout comes entirely from the datePattern string
    // resource.
    return date.format(outputFormatter)
}
