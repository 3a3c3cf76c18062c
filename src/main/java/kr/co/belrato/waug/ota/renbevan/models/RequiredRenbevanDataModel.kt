/*
 * Holds the state of one train booking, from the search (stations, trip type, dates, passenger
 * counts) through the ticket chosen for each direction to the passenger's contact details. Most
 * methods take isGoingSide: true selects departureStation, departureDate and goingTicketInfo,
 * false selects arrivalStation, arrivalDate and comingTicketInfo. Validation runs in two stages:
 * isValid() checks that both stations are set, and the per-side isValid checks each ticket against
 * adults plus children. getRenbevanParameter then builds a request from a valid side's train, the
 * counts, the passenger details and any chosen seats. Dates are stored as ISO strings and
 * reformatted to yyyyMMdd for requests.
 */
package kr.co.belrato.waug.ota.renbevan.models

import android.content.Context

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import java.text.DecimalFormat

import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.core.data.model.request.carts.renbevan.RenbevanParameter
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanPricesDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.extensions.utils.toJsonString
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig

import formatter.PriceFormatter
import app.renbevan.params.RenbevanTrainsParameter
import renbevan.model.OperationType
import renbevan.model.RenbevanStation

class RequiredRenbevanDataModel {
    var departureStation: RenbevanStationDTO? = null
    var arrivalStation: RenbevanStationDTO? = null
    var isRoundTrip: Boolean = true
    /**
     * Defaults come from the remote config calendar start offset: with a start of 3, departure is
     * three days after today and arrival four days after.
     */
    var departureDate: String = LocalDate.now().plusDays(FBRemoteConfig.getInstance().renbevanCalendar.start).toString()
    var arrivalDate: String = LocalDate.now().plusDays(FBRemoteConfig.getInstance().renbevanCalendar.start + 1L).toString()
    /**
     * Counts start at their minimums, so a fresh model means one adult and no children.
     */
    var adultCount = MIN_ADULT_COUNT
    var childCount = MIN_CHILD_COUNT
    var goingTicketInfo = RenbevanTicketDataModel()
    var comingTicketInfo = RenbevanTicketDataModel()
    var passengerInfo = PassengerInfo()

    /**
     * True gives the departure station and false gives the arrival station; either can be null
     * until the user picks it.
     */
    fun getStation(isGoingSide: Boolean) = if (isGoingSide) departureStation else arrivalStation

    /**
     * The search as the trains screen takes it. Both stations must be set first (see isValid); a
     * missing one throws.
     */
    fun toTrainsParameter(): RenbevanTrainsParameter = RenbevanTrainsParameter(
        operationType = if (isRoundTrip) OperationType.RoundTrip else OperationType.OneWay,
        outboundStation = departureStation!!.let { RenbevanStation(it.code, it.name) },
        inboundStation = arrivalStation!!.let { RenbevanStation(it.code, it.name) },
        departureDate = LocalDate.parse(departureDate),
        arrivalDate = LocalDate.parse(arrivalDate),
        adultCount = adultCount,
        childCount = childCount,
    )

    /**
     * For the return side the stations invert, so departure code comes from arrivalStation and
     * arrival code (below) from departureStation; an unset station yields an empty string.
     */
    fun getDepartureStationCode(isGoingSide: Boolean) = getStation(isGoingSide)?.code.orEmpty()

    fun getArrivalStationCode(isGoingSide: Boolean) = getStation(!isGoingSide)?.code.orEmpty()

    /**
     * The pattern comes from resources, and a round trip shows both dates joined by " - ".
     * LocalDate.parse throws if a stored date is not ISO.
     */
    fun getDateText(context: Context): String {
        val formatter = DateTimeFormatter.ofPattern(context.getString(R.string.renbevan_mobile_main_calendar_date_pattern))
        return if (isRoundTrip) {
            "${formatter.format(LocalDate.parse(departureDate))} - ${formatter.format(LocalDate.parse(arrivalDate))}"
        } else {
            formatter.format(LocalDate.parse(departureDate))
        }
    }

    /**
     * Adults are always shown, but the child part is appended only when childCount is above zero.
     */
    fun getPassengersText(context: Context): String {
        return buildString {
            append(context.getString(R.string.passenger_info))
            append(" $adultCount")
            if (childCount > 0) {
                append(", ${context.getString(R.string.seat_info_passenger_state_child)} $childCount")
            }
        }
    }

    fun getMainPassengersText(context: Context): String {
        return context.getString(R.string.renbevan_mobile_main_passenger_count, adultCount, childCount)
    }

    /**
     * The limit counts adults and children together: with 2 adults, 2 children and a maximum of 4,
     * onFailToAdd runs and nothing changes.
     */
    fun addAdult(maxPassengerCount: Int, onFailToAdd: () -> Unit) {
        val isLimit = adultCount + childCount >= maxPassengerCount
        if (isLimit) {
            onFailToAdd()
        } else {
            adultCount += 1
        }
    }

    /**
     * Stops at MIN_ADULT_COUNT, so the model never holds fewer than one adult.
     */
    fun removeAdult() {
        if (adultCount == MIN_ADULT_COUNT) {
            return
        }
        adultCount -= 1
    }

    fun addChild(maxPassengerCount: Int, onFailToAdd: () -> Unit) {
        // A child can't be added once adults plus children reach the maximum, and onFailToAdd is
        // called instead.
        val isLimit = adultCount + childCount >= maxPassengerCount
        if (isLimit) {
            onFailToAdd()
        } else {
            childCount += 1
        }
    }

    /**
     * Stops at MIN_CHILD_COUNT, so childCount never goes negative.
     */
    fun removeChild() {
        if (childCount == MIN_CHILD_COUNT) {
            return
        }
        childCount -= 1
    }

    /**
     * Only the stations swap; dates and each side's ticket selection stay as they are.
     */
    fun swapStation() {
        val temp = departureStation
        departureStation = arrivalStation
        arrivalStation = temp
    }

    private fun getTicketInfo(isGoingSide: Boolean) = if (isGoingSide) {
        goingTicketInfo
    } else {
        comingTicketInfo
    }

    /**
     * Returns the train only when that side's ticket is fully valid, so a train picked without a
     * price or a complete seat choice reads as null. isSelectedTrain and getRenbevanParameter both
     * depend on this.
     */
    fun getTrain(isGoingSide: Boolean): RenbevanTrainDTO? = if (isValid(isGoingSide)) {
        getTicketInfo(isGoingSide).train
    } else {
        null
    }

    /**
     * Unlike getTrain, this returns the stored price without checking validity.
     */
    fun getPriceInfo(isGoingSide: Boolean): RenbevanPricesDTO? = getTicketInfo(isGoingSide).priceInfo

    /**
     * The run date comes from the searched date, not from the train's own runDate, converted from
     * ISO to yyyyMMdd.
     */
    fun getRunDate(isGoingSide: Boolean): String {
        return if (isGoingSide) {
            convertServerDate(departureDate)
        } else {
            convertServerDate(arrivalDate)
        }
    }

    /**
     * Trains match on goodsItemId alone; the result is false whenever that side has no valid
     * train.
     */
    fun isSelectedTrain(train: RenbevanTrainDTO, isGoingSide: Boolean): Boolean = getTrain(isGoingSide)?.let { it.goodsItemId == train.goodsItemId } ?: false

    /** The same for a train of the trains list, which comes in the API's response type. */
    fun isSelectedTrain(train: kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO, isGoingSide: Boolean): Boolean =
        getTrain(isGoingSide)?.let { it.goodsItemId == train.goodsItemId } ?: false

    /**
     * The total of adults and children is passed, because a side with appointed seats needs
     * exactly one seat per passenger.
     */
    fun isValid(isGoingSide: Boolean): Boolean = if (isGoingSide) goingTicketInfo.isValid(adultCount + childCount) else comingTicketInfo.isValid(adultCount + childCount)

    fun isValid(): Boolean = departureStation != null && arrivalStation != null

    /**
     * For a one-way trip the return side is ignored, even if it still holds a selection.
     */
    fun isValidTicketInfo(): Boolean = if (isRoundTrip) {
        // 가는편과 돌아오는편 모두 valid해야합니다.
        goingTicketInfo.isValid(adultCount + childCount) && comingTicketInfo.isValid(adultCount + childCount)
    } else {
        goingTicketInfo.isValid(adultCount + childCount)
    }

    /**
     * Returns null unless that side passes validation. A missing passenger name is sent as an
     * empty string, and the birth date is sent as yyyyMMdd or empty.
     */
    fun getRenbevanParameter(isGoingSide: Boolean): RenbevanParameter? {
        val train = getTrain(isGoingSide) ?: return null
        val parameter = RenbevanParameter().apply {
            goodsNumber = train.goodsNumber
            goodsConstructGroupSeq = train.goodsConstructGroupSeq
            goodsConstructItemId = train.goodsConstructItemId
            goodsItemId = train.goodsItemId
            runDate = train.runDate
            trainNumber = train.trainNumber
            trainGroupCode = train.trainGroupCode
            departureStationCode = train.departureStationCode
            departureStationName = train.departureStationName
            departureDate = train.departureDate
            departureTime = train.departureTime
            arrivalStationCode = train.arrivalStationCode
            arrivalStationName = train.arrivalStationName
            arrivalDate = train.arrivalDate
            arrivalTime = train.arrivalTime
            adultCount = this@RequiredRenbevanDataModel.adultCount
            childCount = this@RequiredRenbevanDataModel.childCount
            passengerName = passengerInfo.getPassengerName().orEmpty()
            birthDate = passengerInfo.getFormattedBirthDate()
            phone = passengerInfo.getPhone()
            email = passengerInfo.getEmail()
        }

        // The flag is copied only when set. The car number and seat numbers, in selection order,
        // are sent only when the flag is "Y".
        getTicketInfo(isGoingSide).seatAppointmentFlag?.let {
            parameter.seatAppointmentFlag = it

            if (it == "Y") {
                parameter.seatCarNumber = getTicketInfo(isGoingSide).seatCarNumber
                parameter.seatNumber = getTicketInfo(isGoingSide).selectedSeats.map {
                    it.seatNumber
                }.toArrayList()
            }
        }

        return parameter
    }

    /**
     * Both sides are summed whatever isRoundTrip says, with a missing price counting as zero; a
     * going price of 50000 and no return price gives 50000.
     */
    val maxBenefitPrice: Long get() = (goingTicketInfo.priceInfo?.maxBenefitPrice ?: 0L) + (comingTicketInfo.priceInfo?.maxBenefitPrice ?: 0L)

    val maxBenefitPriceText: String get() = PriceFormatter.format(maxBenefitPrice)

    fun clone(): RequiredRenbevanDataModel = this.toJsonString().toModel(RequiredRenbevanDataModel::class.java)

    /**
     * Birth date is kept as the ISO string it was set with. rawBirthDate exposes it unchanged, and
     * getFormattedBirthDate converts it to the request format.
     */
    class PassengerInfo {
        private var passengerName: String? = null
        private var birthDate: String? = null
        private var phone: String? = null
        private var email: String? = null

        val rawBirthDate: String? get() = birthDate

        fun getEmail(): String? = email

        fun getPassengerName(): String? = passengerName

        fun getPhone(): String? = phone

        // An ISO birth date becomes yyyyMMdd and null becomes an empty string; a non-ISO value
        // makes LocalDate.parse throw.
        fun getFormattedBirthDate(): String = birthDate?.let { DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.parse(it)) }.orEmpty()

        fun setBirthDate(birthDate: String?) {
            this.birthDate = birthDate
        }

        fun setEmail(email: String?) {
            this.email = email
        }

        fun setPassengerName(passengerName: String?) {
            this.passengerName = passengerName
        }

        fun setPhone(phone: String?) {
            this.phone = phone
        }
    }

    /**
     * One direction's selection: the train, its prices, whether seats were appointed, the car, and
     * the chosen seats.
     */
    class RenbevanTicketDataModel {
        var train: RenbevanTrainDTO? = null
        var priceInfo: RenbevanPricesDTO? = null
        var seatAppointmentFlag: String? = null
        var seatCarNumber: String? = null
        var selectedSeats = ArrayList<RenbevanTrainCarDTO.Seat>()

        /**
         * selectedSeats is emptied in place rather than replaced, so any holder of that list sees
         * it empty.
         */
        fun clear() {
            train = null
            priceInfo = null
            seatAppointmentFlag = null
            seatCarNumber = null
            selectedSeats.clear()
        }

        /**
         * A null car number becomes an empty string, which fails toInt and is passed through
         * unchanged; "07" becomes "7".
         */
        private fun getSeatCarNumberText(context: Context): String {
            return context.getString(
                R.string.renbevan_mobile_seat_info_car_number_format,
                (seatCarNumber ?: "").let {
                    // Drops leading zeros when the car number is numeric, otherwise keeps it as is
                    try {
                        DecimalFormat("0").format(it.toInt())
                    } catch (e: Exception) {
                        it
                    }
                }
            )
        }

        /**
         * With flag "Y" the text is the car label, a space, then each seat's seatSpec separated by
         * ", ". Any other flag, null included, shows the random-seat text.
         */
        fun getSeatInfoText(context: Context): String {
            return if (seatAppointmentFlag == "Y") {
                buildString {
                    append(getSeatCarNumberText(context))
                    append(" ")
                    selectedSeats.forEachIndexed { index, seat ->
                        append(seat.seatSpec)

                        if (index != selectedSeats.size - 1) {
                            append(", ")
                        }
                    }
                }
            } else {
                context.getString(R.string.renbevan_mobile_seat_info_random_seat)
            }
        }

        /**
         * A null flag always fails. With "Y", a car number must be set and the seat count must
         * equal the passenger total, so 2 adults and 1 child need exactly 3 seats. Other flags
         * need no seats.
         */
        fun isValid(totalPassengerCount: Int): Boolean {
            val hasValidTrain = train != null
            val hasValidPriceInfo = priceInfo != null
            val hasValidSeatCar = seatAppointmentFlag != null && !(seatAppointmentFlag == "Y" && seatCarNumber == null)
            val hasValidSeats = seatAppointmentFlag != null && !(seatAppointmentFlag == "Y" && selectedSeats.size != totalPassengerCount)

            return hasValidTrain && hasValidPriceInfo && hasValidSeatCar && hasValidSeats
        }
    }

    companion object {
        /**
         * Only the remove methods enforce these floors; the add methods check just the maximum.
         */
        const val MIN_ADULT_COUNT = 1
        const val MIN_CHILD_COUNT = 0

        @JvmStatic
        private fun convertServerDate(date: String): String {
            return DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.parse(date))
        }
    }
}
