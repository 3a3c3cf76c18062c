package app.network.api2

import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanCommonCodeDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanPricesDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarInfoDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.core.model.response.ResponseDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Renbevan 관련 API
 * */
interface RenbevanApi {

    /**
     * 예약 단건 조회
     *
     * @param bookingNumber 주문번호
     * */
    @GET("/v1/bookings/{bookingNumber}")
    suspend fun getBooking(
        @Path("bookingNumber") bookingNumber: String,
    ): ResponseDTO<List<SolriRoDTO>>

    /**
     * 전체 검색
     *
     * @param page 페이지 번호
     * @param size 한 페이지에 나타낼 데이터 개수
     * @param type 검색 타입
     * @param filter 필터
     * @param sort 정렬 필드
     * @param direction - 조회 정렬 방향
     * */
    @GET("/v1/bookings")
    suspend fun searchBookings(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("type") type: String,
        @Query("filter") filter: String,
        @Query("sort") sort: String,
        @Query("direction") direction: String,
    ): ResponseDTO<List<SolriRoDTO>>

    /**
     * 환불 요청
     *
     * @param bookingNumber 예약 번호
     * @param bookingId BookingID
     * @param refundRequestBody 환불 요청시 환불 사유, 세부 사유 리스트, 계좌 번호
     * */
    @POST("/v1/bookings/{bookingNumber}/{bookingId}/requestRefund")
    suspend fun requestRefund(
        @Path("bookingNumber") bookingNumber: String,
        @Path("bookingId") bookingId: Long,
        @Body refundRequestBody: RefundOTABody,
    ): ResponseDTO<SolriRoDTO>

    /**
     * 열차 - 역 검색.
     *
     * @param keyword 키워드
     * @param departureStationCode 출발역 코드
     * */
    @GET("/v1/renbevan/stations")
    suspend fun getStations(
        @Query("keyword") keyword: String,
        @Query("departureStationCode") departureStationCode: String,
    ): ResponseDTO<Map<String, List<RenbevanStationDTO>>>

    /**
     * 열차 - 인기 역 조회.
     *
     * @param departureStationCode 출발역 코드
     * */
    @GET("/v1/korail/popularStations")
    suspend fun getPopularStations(
        @Query("departureStationCode") departureStationCode: String,
    ): ResponseDTO<List<RenbevanStationDTO>>

    /**
     * 열차 - 열차의 객차정보 조회.
     * */
    @GET("/v1/renbevan/cars")
    suspend fun getTrainCars(
        @Query("goodsNumber") goodsNumber: String,
        @Query("goodsConstructGroupSeq") goodsConstructGroupSeq: String,
        @Query("goodsConstructItemId") goodsConstructItemId: String,
        @Query("departureDate") departureDate: String,
        @Query("trainNumber") trainNumber: String,
        @Query("departureStationCode") departureStationCode: String,
        @Query("arrivalStationCode") arrivalStationCode: String,
        @Query("trainGroupCode") trainGroupCode: String,
        @Query("adultCount") adultCount: Int,
        @Query("childCount") childCount: Int,
    ): ResponseDTO<List<RenbevanTrainCarInfoDTO>>

    /**
     * 코레일 - Train조회 `/v1/renbevan/trains`
     *
     * @param goodsNumberType 상품번호 타입
     * @param runDate 여행 날짜
     * @param departureStationCode 출발역
     * @param arrivalStationCode 도착역
     * @param runTime 시간
     * @param adultCount 성인수
     * @param childCount 아이수
     * */
    @GET("/v1/renbevan/trains")
    suspend fun requestTrains(
        @Query("trainGoodsNumberType") goodsNumberType: String,
        @Query("departureDate") runDate: String,
        @Query("departureStationCode") departureStationCode: String,
        @Query("arrivalStationCode") arrivalStationCode: String,
        @Query("adultCount") adultCount: Int,
        @Query("childCount") childCount: Int? = null,
        @Query("departureTime") runTime: String? = null,
    ): ResponseDTO<List<RenbevanTrainDTO>>

    /**
     * 좌석 조회
     *
     * @param goodsNumber 상품번호
     * @param goodsConstructGroupSeq 그룹순번
     * @param departureDate  출발일자
     * @param trainNumber 열차번호
     * @param departureStationCode  출발역 코드
     * @param arrivalStationCode  도착역 코드
     * @param trainGroupCode  열차그룹코드
     * @param adultCount 성인 수
     * @param childCount 어린이 수
     * @param seatCarNumber 객차 번호
     * */
    @GET("/v1/renbevan/rebase/seats")
    suspend fun getSeatsRebase(
        @Query("goodsNumber") goodsNumber: String,
        @Query("goodsConstructGroupSeq") goodsConstructGroupSeq: String,
        @Query("goodsConstructItemId") goodsConstructItemId: String,
        @Query("departureDate") departureDate: String,
        @Query("trainNumber") trainNumber: String,
        @Query("departureStationCode") departureStationCode: String,
        @Query("arrivalStationCode") arrivalStationCode: String,
        @Query("trainGroupCode") trainGroupCode: String,
        @Query("adultCount") adultCount: Int,
        @Query("childCount") childCount: Int,
        @Query("seatCarNumber") seatCarNumber: String,
    ): ResponseDTO<RenbevanTrainCarDTO>

    /**
     * 열차 - 여행자 필수 파라미터 정보
     * */
    @GET("/v1/korail/travelers/requiredParameters")
    suspend fun getRequiredParameters(): ResponseDTO<List<String>>

    /**
     * 열차 - 코레일 코드 목록 조회
     * */
    @GET("/v1/codes/renbevan")
    suspend fun getRenbevanCodes(): ResponseDTO<RenbevanCommonCodeDTO>

    /**
     * 열차 - 가격 조회
     *
     * @param goodsNumber 상품번호
     * @param goodsConstructGroupSeq 그룹순번
     * @param goodsConstructItemId 구성아이템아이디
     * @param goodsItemId 상품아이템아이디
     * @param trainNumber 열차번호
     * @param runDate 출발날짜
     * @param departureStationCode 출발역코드
     * @param arrivalStationCode 도착역코드
     * @param adultCount 성인수
     * @param childCount 아이수
     * */
    @GET("/v1/renbevan/price")
    suspend fun getPrice(
        @Query("goodsNumber") goodsNumber: String,
        @Query("goodsConstructGroupSeq") goodsConstructGroupSeq: String,
        @Query("goodsConstructItemId") goodsConstructItemId: String,
        @Query("goodsItemId") goodsItemId: String,
        @Query("trainNumber") trainNumber: String,
        @Query("runDate") runDate: String,
        @Query("departureStationCode") departureStationCode: String,
        @Query("arrivalStationCode") arrivalStationCode: String,
        @Query("adultCount") adultCount: Int,
        @Query("childCount") childCount: Int,
    ): ResponseDTO<RenbevanPricesDTO>

}
