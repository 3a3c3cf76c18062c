package kr.co.belrato.core.data.model.response.ota.renbevan

/**
 * Json: 열차정보 모델
 */
data class RenbevanTrainDTO(
    val directDividedCode: String = "", //직통, 분할 코드
    val runDate: String = "", //운행날짜
    val runTime: String = "", //운행시간
    val trainNumber: String = "", //열차번호
    val trainGroupName: String = "", //열차 그룹 명
    val trainGroupCode: String = "", //열차 그룹 코드
    val stationTrainClassCode: String = "", //역 열차 구분 코드
    val departureStationCode: String = "",//출발역 코드
    val departureStationName: String = "",//출발역 명
    val arrivalStationCode: String = "",//도착역 코드
    val arrivalStationName: String = "",//도착역 명
    val departureDate: String = "", //출발날짜
    val departureTime: String = "", //출발시간
    val arrivalDate: String = "", //도착날짜
    val arrivalTime: String = "", //도착시간
    val occurrenceDelayTime: String = "", //열차발생지연시간
    val generalReserveFlag: String = "", //일반 예약 구분
    val goodsNumber: String = "", //상품번호
    val goodsConstructGroupSeq: String = "", //상품 구성 그룹 순번
    val goodsConstructItemId: String = "", //상품 구성 항목 아이디
    val goodsItemId: String = "", //상품 항목 아이디
)
