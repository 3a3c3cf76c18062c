/*
 * Holds train seat data: per-car seat counts and an optional seat detail that defaults to null.
 */
package kr.co.belrato.core.data.model.response.ota.renbevan

import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO

data class RenbevanTrainSeatDataDTO(
    val seatCarList: List<RenbevanTrainCarInfo> = listOf(), //호차 목록
    val seatList: RenbevanTrainCarDTO? = null, //좌석정보
) {
    /**
     * Counts are strings, so parse them before arithmetic.
     */
    data class RenbevanTrainCarInfo(
        val seatCarNumber: String = "", //좌석호차
        val seatCount: String = "", //좌석수
        val restSeatCount: String = "", //잔여좌석수
    )
}
