package ticket.preview

import java.io.Serializable

/**
 * 장바구니 요청 데이터
 */
data class AddToCartRequestData(
    val goodsNumber: String,                // 상품번호
    val goodsConstructGroupSeq: String,     // 상품구성묶음 순번
    val goodsConstructItemId: String,       // 상품구성 아이템 아이디
    val goodsItemId: String,                // 상품 아이템 아이디
    val runDate: String,                    // 운행일
    val trainNumber: String,                // 열차번호
    val trainGroupCode: String,             // 그룹열차코드
    val departureStationCode: String,       // 출발역 코드
    val departureStationName: String,       // 출발역명
    val departureDate: String,              // 출발일자
    val departureTime: String,              // 출발시간
    val arrivalStationCode: String,         // 도착역 코드
    val arrivalStationName: String,         // 도착역명
    val arrivalDate: String,                // 도착일자
    val arrivalTime: String,                // 도착시간
) : Serializable
