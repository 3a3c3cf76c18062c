/*
 * Turns a PassengerInfoParameter and the user's entered InputsData into RenbevanParameter request
 * bodies, one per travel direction. toRenbevanParameters calls the private toRenbevanParameter for
 * the going side and, when present, for the coming side, giving both the same counts and passenger
 * details. The going entry comes first in the result.
 */
package renbevan.request

import ticket.preview.AddToCartRequestData
import ticket.preview.InputsData
import ticket.preview.PassengerInfoParameter
import app.train.TrainSelectTicketInfo.SelectedSeatInfo
import kr.co.belrato.core.model.body.ota.renbevan.RenbevanParameter

/**
 * Copies every goods, train and station field from addToCartRequestData unchanged and derives only
 * the seat fields from selectedSeatInfo.
 */
private fun toRenbevanParameter(
    addToCartRequestData: AddToCartRequestData,
    adultCount: Int,
    childCount: Int,
    name: String,
    birth: String,
    phoneNumber: String,
    email: String,
    selectedSeatInfo: SelectedSeatInfo?,
): RenbevanParameter {
    // Seat numbers keep the order of selectedSeats; with no selection, both this list and the car
    // number stay null.
    val selectedSeatNum = selectedSeatInfo?.selectedSeats?.map { it.seatNumber }
    val selectedTravelCar = selectedSeatInfo?.seatCarNumber
    // The flag depends only on whether a selection object exists, not on how many seats it lists.
    val hasSeat = if (selectedSeatInfo == null) "N" else "Y"

    return RenbevanParameter(
        goodsNumber = addToCartRequestData.goodsNumber,
        goodsConstructGroupSeq = addToCartRequestData.goodsConstructGroupSeq,
        goodsConstructItemId = addToCartRequestData.goodsConstructItemId,
        goodsItemId = addToCartRequestData.goodsItemId,
        runDate = addToCartRequestData.runDate,
        trainNumber = addToCartRequestData.trainNumber,
        trainGroupCode = addToCartRequestData.trainGroupCode,
        departureStationCode = addToCartRequestData.departureStationCode,
        departureStationName = addToCartRequestData.departureStationName,
        departureDate = addToCartRequestData.departureDate,
        departureTime = addToCartRequestData.departureTime,
        arrivalStationCode = addToCartRequestData.arrivalStationCode,
        arrivalStationName = addToCartRequestData.arrivalStationName,
        arrivalDate = addToCartRequestData.arrivalDate,
        arrivalTime = addToCartRequestData.arrivalTime,
        adultCount = adultCount,
        childCount = childCount,
        passengerName = name,
        birthDate = birth,
        phone = phoneNumber,
        email = email,
        seatAppointmentFlag = hasSeat,
        seatCarNumber = selectedTravelCar,
        seatNumber = selectedSeatNum,
    )
}

fun PassengerInfoParameter.toRenbevanParameters(
    inputsData: InputsData
): List<RenbevanParameter> {
    // A missing name, birth, phone or email becomes an empty string rather than null, so every
    // request carries these fields.
    val goingRenbevanParameter = toRenbevanParameter(
        addToCartRequestData = goingSide.addToCartRequestData,
        adultCount = adultCount,
        childCount = childCount,
        name = inputsData.name ?: "",
        birth = inputsData.birth ?: "",
        phoneNumber = inputsData.phoneNumber ?: "",
        email = inputsData.email ?: "",
        goingSide.selectedSeatInfo
    )

    // A coming entry is built only when comingSide exists and also has its own
    // addToCartRequestData; otherwise it stays null.
    val comingRenbevanParameter = comingSide?.let { seat ->
        seat.addToCartRequestData?.let { addToCartRequestData ->
            toRenbevanParameter(
                addToCartRequestData = addToCartRequestData,
                adultCount = adultCount,
                childCount = childCount,
                name = inputsData.name ?: "",
                birth = inputsData.birth ?: "",
                phoneNumber = inputsData.phoneNumber ?: "",
                email = inputsData.email ?: "",
                seat.selectedSeatInfo
            )
        }
    }

    // listOfNotNull drops an absent coming entry, so a one-way trip yields one element and a
    // complete round trip yields two.
    return listOfNotNull(goingRenbevanParameter, comingRenbevanParameter)
}
