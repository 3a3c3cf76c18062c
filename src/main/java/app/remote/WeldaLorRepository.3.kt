package app.remote

import app.api.WeldaLorApi
import result.ApiResult
import preference.WaugPreference
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.body.weldaLor.ptp.PTPTrainsBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * 레일유럽 Repository
 *
 * 레일유럽 관련 API 호출을 담당하는 레포지토리.
 */
class WeldaLorRepository(
    private val waugPreference: WaugPreference,
    private val service: WeldaLorApi
) {
    /**
     * 에러 응답 JSON을 변환한다. 변환에 실패하면 "{}"로 다시 시도한다.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(raw: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call. KotlinJsonAdapterFactory lets
        // Kotlin default parameter values fill fields absent from the JSON.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()
        // The raw body is tried first. Any exception or a null result falls through to the "{}"
        // retry.
        return runCatching {
            errorAdapter.fromJson(raw)
                ?: throw IllegalArgumentException("Primary JSON string '$raw' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                // Retrying with "{}" yields an error DTO filled only from the model's defaults, so
                // callers get a non-null object even when the server body is not valid JSON.
                errorAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // Reached only when both attempts fail. The first failure is kept as the cause
                // because it describes the real server payload rather than the "{}" retry.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + raw + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }

    /**
     * 예약 목록 조회
     */
    fun loadBookings(): Flow<ApiResult<List<WeldaLorReservationListDTO>>> = flow {
        // A null response is thrown as a plain Exception. The collector therefore sees Loading
        // followed by a flow failure, not an error value.
        service.getBookings()?.let {
            emit(ApiResult.Success2(it))
        } ?: throw Exception()
    }.onStart {
        // onStart runs before the upstream block, so Loading is always the first emission.
        // flowOn(Dispatchers.IO) moves both it and the network call off the collector's
        // dispatcher.
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * 예매 카드 조회
     */
    suspend fun queryAvailability(
        orderId: Int,
        userId: Int,
        nation: String?,
        departDate: String?,
        returnDate: String?
    ) = service.getWeldaLorPassBookingCards(
        orderId,
        userId,
        nation = nation,
        departDate = departDate,
        returnDate = returnDate
    )

    /**
     * 국가/유효기간 옵션 조회
     *
     * countryCode를 Preference에서 읽어 파라미터로 전달한다.
     */
    fun loadPasses() : Flow<ApiResult<PassCountryResponseDTO>> = flow {
        // Unlike the other loaders here, this one turns every failure into an HttpError value
        // instead of letting the exception end the flow at the collector.
        try {
            val response = service.getPassCountries(waugPreference.countryCode).run {
                ApiResult.Success2(this)
            }

            emit(response)
        } catch (e: Throwable) {
            if (e is HttpException) {
                val errorBody = runCatching {
                    // An OkHttp error body can be read only once, so it is read a single time
                    // here. An absent body, a failed read or a failed parse all fall back to the
                    // "{}" DTO.
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                emit(ApiResult.HttpError(errorBody, e.code()))
            } else {
                // Failures that are not HTTP responses, such as I/O errors, are reported with code
                // 0, which sets them apart from real HTTP statuses.
                emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
            }
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /** 패스 구매 */
    fun purchasePass(body: PassOfferBody) : Flow<ApiResult<String>> = flow {

        service.postPassOffer(body).run {
            // Any non-2xx response is thrown rather than emitted. The response body is never read,
            // and success carries no payload.
            if(this.isSuccessful) {
                emit(ApiResult.Success)
            }else {
                throw Exception()
            }
        }
    }.onStart {
        // This flow starts with Resetting rather than Loading, so collectors must handle that
        // state first.
        emit(ApiResult.Resetting)
    }.flowOn(Dispatchers.IO)

    // ─── PTP(Point-to-Point) 기차 예약 ────────────────────────────────────

    /**
     * PTP 기차 목록 조회
     */
    fun searchTrains(body: PTPTrainsBody) : Flow<ApiResult<WeldaLorPtpBookingCardResponseDTO>> = flow {
        service.getWeldaLorPtpBookingCards(body).run {
            // A null result fails with NullPointerException through !!, ending the flow with that
            // exception. Every later `this!!` behaves the same way.
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        // The first state here is Start, not Loading.
        emit(ApiResult.Start)
    }.flowOn(Dispatchers.IO)

    /**
     * PTP 가격 조회
     */
    suspend fun queryPriceQuote(
        orderId: Int,
        userId: Int,
        nation: String?,
        departDate: String?,
        returnDate: String?
    ) = service.getWeldaLorPtpBookingCards(
        orderId,
        userId,
        nation = nation,
        departDate = departDate,
        returnDate = returnDate
    )

    /**
     * 기차표 선택 / AddToCart
     */
    fun selectDeparture(
        searchId: String,
        departureOfferId: String
    ) : Flow<ApiResult<WeldaLorAddToCartResult>> = flow {
        service.postWeldaLorAddToCart(searchId, departureOfferId).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * 유럽 기차역 검색
     */
    fun searchStations(
        keyword: String,
        pageNumber: Int,
        pageSize: Int = 30
    ) : Flow<ApiResult<WeldaLorSearchStationsResult>> = flow{
        service.postWeldaLorSearchStations(keyword, pageNumber, pageSize).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * 장바구니에 좌석 선택
     */
    fun selectOffer(
        searchId: String,
        offerId: String,
        selectedSeats: String?
    ) : Flow<ApiResult<WeldaLorAddToCartResult>> = flow{
        service.postWeldaLorAddToCart(searchId, offerId, selectedSeats).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * 좌석 홀드
     */
    fun holdSolution(
        searchId: String,
        solutionId: String,
        paxIds: String?
    ): Flow<ApiResult<WeldaLorReservationHoldResponseDTO>> = flow {
        service.postWeldaLorReservationHold(searchId, solutionId, paxIds).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * 결제(예약 확정)
     */
    fun reserveSolution(
        searchId: String,
        solutionId: String,
        offerId: String
    ): Flow<ApiResult<Boolean>> = flow {
        service.postWeldaLorReservationsSolution(searchId, solutionId, offerId).run {
            // Success is emitted whenever the call returns without throwing. The returned value is
            // never inspected.
            emit(ApiResult.Success)
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * 티켓 수령
     */
    fun loadTicketDetails(): Flow<ApiResult<TicketDetail>> = flow {
        service.getTicketDetails()?.let {
            emit(ApiResult.Success2(it))
        } ?: throw Exception()
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    // ─── 주문 ─────────────────────────────────────────

    /**
     * 주문 개별 조회
     */
    fun loadOrder(orderId: Long) : Flow<ApiResult<OrderListDTO>> = flow {
        service.getOrder(orderId).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * 주문 항목 수정
     */
    fun updateOrderItems(
        orderId: Long,
        requestBody: List<OrderUpdateDTO>?
    )  : Flow<ApiResult<LiteraturePatchOrderByIdResult>> = flow {
        service.patchOrderItems(orderId, requestBody).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Resetting)
    }.flowOn(Dispatchers.IO)

    /**
     * 환불 금액 계산
     */
    fun loadRefundQuote(
        orderId: Long,
        otaQuoteId: Long?
     ): Flow<ApiResult<String>> = flow {
        service.getOtaQuotes(orderId, otaQuoteId).run {
            emit(ApiResult.Success2(this!!))
        }
     }.onStart {
         emit(ApiResult.Start)
    }.flowOn(Dispatchers.IO)

    /**
     * 환불 위약금 조회
     */
    fun loadCancellationFee(
        orderId:Long,
        otaQuoteId:Long?
    ): Flow<ApiResult<ImbookingOtaCancellationFeeResult>> = flow {
        service.getOtaCancelFee(orderId, otaQuoteId).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * 예매 상세 조회
     */
    fun loadBookingDetail(bookingNumber: String) : Flow<ApiResult<IWeldaLorBookingDetail>> = flow {
        service.postWeldaLorOrderByItemNo(bookingNumber).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Start)
    }.flowOn(Dispatchers.IO)

    /**
     * 예약 요약 조회
     */
    fun loadBookingSummary(
        bookingNumber:String
    ): Flow<ApiResult<WeldaLorOrderSummaryResult>> = flow {
        service.postOrdersSummary(bookingNumber).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * 세션 컨텍스트 추출
     */
    fun loadBookingOptions()  :  Flow<ApiResult<WeldaLorOrderSessionResult>> = flow {
        service.postOrderSession().run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * 예매 항목 제출
     */
    fun submitBookingItems(
        weldaLorBookingItems: List<SubmitOrderEntryDTO>,
        orderId: String? = null
    ) : Flow<ApiResult<ImBookingRailSubmitOrderResult2>>
     = flow {
        service.postSubmitOrder(weldaLorBookingItems, orderId).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)

    /**
     * 예매 환불
     */
    fun refundBookingItem(
        bookingNumber: String,
        refundType: Long,
        reason:String,
        orderId:Long?
    ) : Flow<ApiResult<ImBookingRailDomesticRefundResult>> = flow {
        service.postDomesticRefund(bookingNumber, refundType, reason, orderId).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Start)
    }.flowOn(Dispatchers.IO)

    /**
     * 주문 취소 확정
     */
    fun cancelOrder(
        orderId: Long,
        reason: String = ""
    ) : Flow<ApiResult<ImbookingOtaCancellationConfirm2>> = flow {
        service.postOtaCancelOrder(orderId, reason).run {
            emit(ApiResult.Success2(this!!))
        }
    }.onStart {
        emit(ApiResult.Loading)
    }.flowOn(Dispatchers.IO)
}
