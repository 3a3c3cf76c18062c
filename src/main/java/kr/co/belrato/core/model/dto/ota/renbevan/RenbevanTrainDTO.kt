/*
 * Holds one train record as parsed from JSON, with every field kept as a raw String and nothing
 * parsed or checked. Each field defaults to "", so a key absent from the JSON yields an empty
 * string instead of a parse failure.
 */
package kr.co.belrato.core.model.dto.ota.renbevan

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenbevanTrainDTO(
    val directDividedCode: String = "",
    val runDate: String = "",
    val runTime: String = "",
    val trainNumber: String = "",
    val trainGroupName: String = "",
    val trainGroupCode: String = "",
    val stationTrainClassCode: String = "",
    val departureStationCode: String = "",
    val departureStationName: String = "",
    val arrivalStationCode: String = "",
    val arrivalStationName: String = "",
    val departureDate: String = "",
    val departureTime: String = "",
    val arrivalDate: String = "",
    val arrivalTime: String = "",
    val occurrenceDelayTime: String = "",
    val generalReserveFlag: String = "",
    val goodsNumber: String = "",
    val goodsConstructGroupSeq: String = "",
    val goodsConstructItemId: String = "",
    val goodsItemId: String = "",
    val trainClassificationCode: String = "",
)
