/*
 * Filters Renbevan train results and maps them to view data for the train list. filterTrains
 * narrows one leg's results against the train chosen for the other leg, using isWithinTimeRange.
 * filterByCriteria applies the type, availability and departure-hour filters, then sends the kept
 * trains through toTrainItems. Dates and times are parsed with fixed patterns, so malformed
 * strings throw while filtering.
 */
package app.train.filter

import android.content.Context
import app.remoteconfig.RemoteConfigRepository
import app.train.FilterData
import app.train.TrainViewData
import ticket.preview.AddToCartRequestData
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import seltato.getArrivalDateTime
import seltato.getArrivalTimeText
import seltato.getDepartureDateTime
import seltato.getDepartureTimeText
import seltato.getDurationText
import seltato.trainName
import kotlinx.coroutines.flow.MutableStateFlow
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainDTO

/**
 * Returns a new list in input order. When isFindArrivalTime is true, outboundData is the reference
 * and trains must arrive before its departure. Otherwise inboundData is the reference and trains
 * must depart after its arrival. A null reference keeps every train.
 */
fun List<RenbevanTrainDTO>.filterTrains(
    isFindArrivalTime: Boolean,
    inboundData: TrainViewData?,
    outboundData: TrainViewData?
): List<RenbevanTrainDTO> {
    val selectedData = if(isFindArrivalTime) {
        outboundData
    } else {
        inboundData
    }

    val resultList = mutableListOf<RenbevanTrainDTO>()
    forEach {
        if(selectedData != null) {
            // The reference's departure fills the inbound pair and its arrival fills the outbound
            // pair; only the pair matching isFindArrivalTime is read.
            if(isWithinTimeRange(
                    train = it,
                    isFindArrivalTime = isFindArrivalTime,
                    inboundDate = selectedData.departureDate,
                    inboundTime = selectedData.departureTime,
                    outboundDate = selectedData.arrivalDate,
                    outboundTime = selectedData.arrivalTime
                )
            ) {
                resultList.add(it)
            }
        } else {
            resultList.add(it)
        }
    }

    return resultList
}

/**
 * 이전 도착 일시일 때, 해당 기차의 도착 일시 < 이전 도착 일시
 * 이후 출발 일시일 때, 해당 기차의 출발 일시 > 이후 출발 일시
 */
private fun isWithinTimeRange(
    train: RenbevanTrainDTO,
    isFindArrivalTime: Boolean,
    inboundDate: String,
    inboundTime: String,
    outboundDate: String,
    outboundTime: String,
): Boolean {
    // Both comparisons are strict, so a train at exactly the reference minute is dropped. Date and
    // time are joined and parsed as one yyyyMMdd plus HH:mm string, and any other shape throws
    // DateTimeParseException.
    return if(isFindArrivalTime) {
        val inboundCompareTime = LocalDateTime.from(
            DateTimeFormatter.ofPattern("yyyyMMddHH:mm").parse(inboundDate + inboundTime)
        )
        train.getArrivalDateTime().isBefore(inboundCompareTime)
    } else {
        val outboundCompareTime = LocalDateTime.from(
            DateTimeFormatter.ofPattern("yyyyMMddHH:mm").parse(outboundDate + outboundTime)
        )
        train.getDepartureDateTime().isAfter(outboundCompareTime)
    }
}

/**
 * A null filterData maps every train unfiltered. Otherwise a train is kept only when the type,
 * availability and time checks all pass.
 */
fun List<RenbevanTrainDTO>.filterByCriteria(
    context: Context,
    filterData: FilterData?,
): List<TrainViewData> {
    val filterTrains = if(filterData != null) {
        val filteredList = mutableListOf<RenbevanTrainDTO>()
        forEach { train ->
            val trainTypeList = filterData.trainTypes.filter { it.isChecked }
            // Accepted codes are the union of the hourCodesByType entries for each checked type. A
            // missing entry adds nothing through orEmpty, so if no checked type has an entry, no
            // train passes. With nothing checked, this check is off.
            val isContainType = if(trainTypeList.isNotEmpty()) {
                val selectedTypes = mutableListOf<String>()
                trainTypeList.forEach { trainType ->
                    selectedTypes += trainType.hourCodesByType[trainType.type].orEmpty()
                }
                selectedTypes.contains(train.trainClassificationCode)
            } else true

            val isOnlyAvailable = if(filterData.isOnlyAvailableTrains) {
                // Only the exact flag "Y" counts as available.
                train.generalReserveFlag == "Y"
            } else true


            // LocalTime.of throws DateTimeException unless each hour is 0 to 23.
            val selectedStart = LocalTime.of(filterData.departureHourRange.startHour, 0, 0)
            val selectedEnd = LocalTime.of(filterData.departureHourRange.endHour, 0, 0)
            // Times are six-digit HHmmss strings, so "093000" becomes 09:30:00.
            val departure = LocalTime.from(
                DateTimeFormatter.ofPattern("HHmmss").parse(train.departureTime)
            )
            val arrival = LocalTime.from(
                DateTimeFormatter.ofPattern("HHmmss").parse(train.arrivalTime)
            )

            // A train leaving exactly on the start hour is kept whatever its arrival. For a 9 to
            // 12 range, one leaving at 09:00:00 passes even if it arrives at 13:00. One leaving at
            // 12:00:00 fails, because the end must be strictly after
            // departure.
            val isWithinTime = if (selectedStart == departure) {
                // When startHour is not before endHour, no departure meets both strict bounds, so
                // only this branch passes; a 22 to 2 range keeps only 22:00:00.
                true
            } else {
                // Only time of day is compared; arrival does not limit the departure range.
                selectedStart.isBefore(departure) && selectedEnd.isAfter(departure)
            }

            if(isContainType && isOnlyAvailable && isWithinTime) {
                filteredList.add(train)
            }

        }
        filteredList
    } else {
        this
    }

    return filterTrains.toTrainItems(context)
}

/**
 * Maps each train one to one, keeping order. Display times use the seltato text helpers, while
 * AddToCartRequestData keeps the raw departureTime and arrivalTime strings.
 */
private fun List<RenbevanTrainDTO>.toTrainItems(context: Context): List<TrainViewData> {
    return this.map {
        // Each item gets its own MutableStateFlow that starts as null for price, and the
        // seat-selection flag is read from RemoteConfigRepository once per train.
        TrainViewData(
            goodsItemId = it.goodsItemId,
            trainAppName = it.trainName,
            isReservationAvailable = it.generalReserveFlag == "Y",
            departureDate = it.departureDate,
            departureTime = it.getDepartureTimeText(),
            arrivalDate = it.arrivalDate,
            arrivalTime = it.getArrivalTimeText(),
            diffTime = it.getDurationText(context),
            trainPriceRequest = TrainViewData.TrainPriceRequest(
                goodsNumber = it.goodsNumber,
                goodsConstructGroupSeq = it.goodsConstructGroupSeq,
                goodsConstructItemId = it.goodsConstructItemId,
                goodsItemId = it.goodsItemId,
                trainNumber = it.trainNumber,
                runDate = it.runDate,
                departureStationCode = it.departureStationCode,
                arrivalStationCode = it.arrivalStationCode,
            ),
            trainSeatSelectionRequest = TrainViewData.TrainSeatSelectionRequest(
                trainAppName = it.trainName,
                goodsNumber = it.goodsNumber,
                goodsConstructGroupSeq = it.goodsConstructGroupSeq,
                goodsConstructItemId = it.goodsConstructItemId,
                departureDate = it.departureDate,
                trainNumber = it.trainNumber,
                departureStationName = it.departureStationName,
                departureStationCode = it.departureStationCode,
                arrivalStationName = it.arrivalStationName,
                arrivalStationCode = it.arrivalStationCode,
                trainGroupCode = it.trainGroupCode,
            ),
            price = MutableStateFlow(null),
            isAvailableSeatSelection = RemoteConfigRepository.getInstance().isRenbevanSeatSelectionShown(),
            addToCartRequestData = AddToCartRequestData(
                goodsNumber = it.goodsNumber,
                goodsConstructGroupSeq = it.goodsConstructGroupSeq,
                goodsConstructItemId = it.goodsConstructItemId,
                goodsItemId = it.goodsItemId,
                runDate = it.runDate,
                trainNumber = it.trainNumber,
                trainGroupCode = it.trainGroupCode,
                departureStationCode = it.departureStationCode,
                departureStationName = it.departureStationName,
                departureDate = it.departureDate,
                departureTime = it.departureTime,
                arrivalStationCode = it.arrivalStationCode,
                arrivalStationName = it.arrivalStationName,
                arrivalDate = it.arrivalDate,
                arrivalTime = it.arrivalTime,
            )
        )
    }
}
