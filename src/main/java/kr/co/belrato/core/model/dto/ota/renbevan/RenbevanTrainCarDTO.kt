/*
 * Holds one train car's seat data as a Moshi-parsed, serializable model; realSeatCount derives its
 * count by subtracting listed seats whose location code is "000" from seatCount.
 */
package kr.co.belrato.core.model.dto.ota.renbevan

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class RenbevanTrainCarDTO(
    val seatArrayCode: String = "",
    val seatDirectDividedCode: String = "",
    val seatCarNumber: String = "",
    val saleRegulationFlag: String = "",
    val seatCount: Int = 0,
    val restSeatCount: Int = 0,
    val restSeatList: List<Seat> = emptyList()
) : Serializable {
    /**
     * For example, seatCount 40 with two "000" seats in restSeatList gives 38; seats not in
     * restSeatList are never checked.
     */
    val realSeatCount: Int get() = seatCount - restSeatList.filter { seat -> seat.isNotSeat }.size

    @JsonClass(generateAdapter = true)
    data class Seat(
        val seatNumber: String = "",
        val seatSpec: String = "",
        val salePossibleFlag: String = "",
        val fullSegmentFlg: String = "",
        val smokeSeatCode: String = "",
        val directionSeatCode: String = "",
        val locationSeatCode: String = "",
        val requestSeatCode: String = "",
        val etcSeatCode: String = "",
        val doorwaySeatCode: String = ""
    ) : Serializable {

        /**
         * This is declared outside the constructor, so copy(), equals and hashCode ignore it.
         */
        var isSelected = false

        val isNotSeat get() = locationSeatCode == "000"
    }
}
