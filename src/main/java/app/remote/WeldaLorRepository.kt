/*
 * Wraps calls to WeldaLorApi in cold Flows of ApiResult: each flow emits a chosen start state,
 * then either Success2 with the response or HttpError with a parsed error body and status code.
 * The private request helper does this for nearly every endpoint, running the call on
 * Dispatchers.IO and letting coroutine cancellation pass through rather than reporting it.
 * WaugPreference supplies the countryCode, language and currency that some calls send. The two
 * booking-card queries call the service directly as suspend functions and get no wrapping. The
 * nested HttpErrorMapper repeats the same success and error mapping for the coupon call, writing
 * into a collector it is given and using its own Moshi instance.
 */
package app.remote

import app.api.WeldaLorApi
import result.ApiResult
import preference.WaugPreference
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.body.ota.weldaLor.ptp.RefundQuotationBody
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.body.weldaLor.WeldaLorBookingBody
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.body.weldaLor.ptp.PTPTrainsBody
import kr.co.belrato.core.model.dto.coupons.CouponDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.BookingDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassCountriesDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.refundDetail.PassRefundDetailDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPCityDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.list.PTPTrainsSearchResultDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offerSummary.PTPOfferSummaryDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offerTickets.PTPOfferTicketDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offers.PTPOfferDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.refundDetail.PTPRefundDetailDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import retrofit2.HttpException

/**
 * 레일유럽 Repository
 *
 * 레일유럽 관련 API 호출을 담당하는 레포지토리.
 */
class WeldaLorRepository(
    val preference: WaugPreference,
    val service: WeldaLorApi
) {
    /**
     * 에러 응답 JSON을 변환한다. 변환에 실패하면 "{}"로 다시 시도한다.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorBody(raw: String): ErrorResponseDTO<Any> {
        // A new Moshi is built on every call; KotlinJsonAdapterFactory lets it fill Kotlin classes
        // by reflection, so default values in ErrorResponseDTO apply to fields the JSON lacks.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val errorAdapter = moshi.adapter<ErrorResponseDTO<Any>>()
        return runCatching {
            // fromJson returns null for the JSON literal null. For example, raw "null" becomes an
            // IllegalArgumentException here, which sends control to the "{}" fallback below.
            errorAdapter.fromJson(raw)
                ?: throw IllegalArgumentException("Primary JSON string '$raw' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                // Malformed input such as "<html>" fails the primary parse and ends up here,
                // yielding whatever model an empty object produces.
                errorAdapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // This is reached only if even "{}" cannot become an ErrorResponseDTO. The
                // exception keeps the first parse failure as its cause, not the fallback's.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + raw + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }

    /**
     * Runs one call: [start] first, then Success2 with the response, or HttpError with the parsed
     * error body and the HTTP status (0 when the failure had no HTTP response).
     */
    private fun <T> request(start: ApiResult<Nothing>, call: suspend () -> T): Flow<ApiResult<T>> = flow {
        val result = try {
            // Only the call sits inside the try. Success2 is emitted after the try, so an
            // exception thrown by the downstream collector is not mistaken for an API failure.
            call()
        } catch (e: Throwable) {
            // Cancellation is rethrown so that a cancelled collector stops the flow instead of
            // receiving an HttpError with code 0.
            if (e is CancellationException) throw e
            if (e is HttpException) {
                // Any failure while reading or parsing the body falls back to the "{}" model. That
                // fallback can itself throw, and the exception then reaches the collector.
                val errorBody = runCatching {
                    // The error body is read once with string(). A missing response or a missing
                    // body is parsed as "{}".
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
                // e.code() is the real HTTP status, for example 409, while the body supplies the
                // server's error fields.
                emit(ApiResult.HttpError(errorBody, e.code()))
            } else {
                // Failures with no HTTP response, such as IO errors or parse errors of a
                // successful body, are reported with code 0 and an empty error model.
                emit(ApiResult.HttpError(parseErrorBody("{}"), 0))
            }
            // This ends the flow, so a failed call never also emits Success2.
            return@flow
        }
        emit(ApiResult.Success2(result))
    }.onStart {
        // onStart runs before the flow body, so the start value (Loading, Resetting or Start,
        // chosen per method) is always the first item.
        emit(start)
    }.flowOn(Dispatchers.IO)

    /** 패스 환불 요청: Loading, then Success or HttpError (code 0 without an HTTP response). */
    suspend fun requestOtaRefundAsync(
        eshopPassId: String,
        eshopRefundPassId: Long,
        reason: String,
        refundAmount: Long?,
    ): Flow<ApiResult<ResponseDTO<WeldaLorPassBookingDTO>>> = request(ApiResult.Loading) {
        // The body carries the refund reason and the optional refund amount, while the two ids go
        // as separate arguments.
        service.requestPassRefund(
            eshopPassId,
            eshopRefundPassId,
            RefundOTABody(reason, refundAmount)
        )
    }

    /**
     * 코드 목록 조회
     */
    fun loadBookings(): Flow<ApiResult<ResponseDTO<CodesWeldaLorDataDTO>>> =
        request(ApiResult.Loading) { service.getWeldaLorPtpCodes() }

    /**
     * 패스 예매 카드 조회
     */
    suspend fun queryAvailability(
        page: Int,
        size: Int,
        status: String,
        sortBy: String,
        sortByType: String
    ) = service.getWeldaLorPassBookingCards(
        page,
        size,
        filter = status,
        sort = sortBy,
        direction = sortByType
    )

    /**
     * 국가/유효기간 옵션 조회
     *
     * countryCode를 Preference에서 읽어 파라미터로 전달한다.
     */
    fun loadPasses(): Flow<ApiResult<ResponseDTO<PassCountriesDTO>>> =
        request(ApiResult.Loading) { service.getPassCountries(preference.countryCode) }

    /** 패스 구매 */
    fun purchasePass(body: PassOfferBody): Flow<ApiResult<ResponseDTO<PassOffersDTO>>> =
        request(ApiResult.Resetting) { service.requestPassOffers(preference.language, preference.currency, body) }

    // ─── PTP(Point-to-Point) 기차 예약 ────────────────────────────────────

    /**
     * PTP 기차 목록 조회
     */
    fun searchTrains(body: PTPTrainsBody): Flow<ApiResult<ResponseDTO<PTPTrainsSearchResultDTO>>> =
        request(ApiResult.Start) { service.searchPtpTrains(body) }

    /**
     * PTP 예매 카드 조회
     */
    suspend fun queryPriceQuote(
        page: Int,
        size: Int,
        status: String,
        sortBy: String,
        sortByType: String
    ) = service.getWeldaLorPtpBookingCards(
        page,
        size,
        filter = status,
        sort = sortBy,
        direction = sortByType
    )

    /**
     * 기차표 선택 / AddToCart
     */
    fun selectDeparture(
        searchId: String,
        departureOfferId: String
    ): Flow<ApiResult<ResponseDTO<PTPTrainsSearchResultDTO>>> =
        request(ApiResult.Loading) { service.getPtpTrainsSearchResult(searchId, departureOfferId) }

    /**
     * 유럽 기차역 검색
     */
    fun searchStations(
        keyword: String,
        pageNumber: Int,
        pageSize: Int = 30
    ): Flow<ApiResult<ResponseDTO<List<PTPPlaceDTO>>>> =
        request(ApiResult.Loading) { service.searchPtpPlaces(keyword, pageNumber, pageSize) }

    /**
     * 선택한 운임 요약
     */
    fun selectOffer(
        searchId: String,
        offerId: String,
        turnBackOfferId: String
    ): Flow<ApiResult<ResponseDTO<PTPOfferSummaryDTO>>> =
        request(ApiResult.Loading) { service.getPtpOfferSummary(searchId, offerId, turnBackOfferId) }

    /**
     * 운임 목록 조회
     */
    fun holdSolution(
        searchId: String,
        solutionId: String,
        departureOfferId: String
    ): Flow<ApiResult<ResponseDTO<List<PTPOfferDTO>>>> =
        request(ApiResult.Loading) { service.requestPtpOffers(searchId, solutionId, departureOfferId) }

    /**
     * 운임의 티켓 조회
     */
    fun reserveSolution(
        searchId: String,
        solutionId: String,
        offerId: String
    ): Flow<ApiResult<ResponseDTO<List<PTPOfferTicketDTO>>>> =
        request(ApiResult.Loading) { service.getPtpOfferTickets(searchId, solutionId, offerId) }

    /**
     * 도시별 역 목록 조회
     */
    fun loadTicketDetails(): Flow<ApiResult<ResponseDTO<List<PTPCityDTO>>>> =
        request(ApiResult.Loading) { service.getPtpCities() }

    // ─── 주문 ─────────────────────────────────────────

    /**
     * PTP 환불 요청
     */
    fun loadOrder(bookingId: Long, reason: String = ""): Flow<ApiResult<ResponseDTO<WeldaLorPTPBookingDTO>>> =
        request(ApiResult.Loading) { service.requestPtpRefund(bookingId, RefundOTABody(reason)) }

    /**
     * PTP 환불 견적: 취소할 항목으로 환불 금액을 계산한다.
     */
    fun updateOrderItems(
        bookingId: Long,
        cancellableItems: List<String>?
    ): Flow<ApiResult<ResponseDTO<PTPRefundDetailDTO>>> =
        request(ApiResult.Resetting) { service.getPtpRefundQuotation(bookingId, RefundQuotationBody(cancellableItems)) }

    /**
     * PTP 환불 상세 조회
     */
    fun loadRefundDetail(bookingId: Long): Flow<ApiResult<ResponseDTO<PTPRefundDetailDTO>>> =
        request(ApiResult.Loading) { service.getPtpRefundDetail(bookingId) }

    /**
     * 패스 환불 금액 계산
     */
    fun loadRefundQuote(
        bookingId: Long,
        travelerId: Long?
    ): Flow<ApiResult<ResponseDTO<PassRefundDetailDTO>>> =
        request(ApiResult.Start) { service.getPassRefundQuotation(bookingId, travelerId) }

    /**
     * 패스 환불 상세(위약금) 조회
     */
    fun loadCancellationFee(
        bookingId: Long,
        travelerId: Long?
    ): Flow<ApiResult<ResponseDTO<PassRefundDetailDTO>>> =
        request(ApiResult.Loading) { service.getPassRefundDetail(bookingId, travelerId) }

    /**
     * 예매 상세 조회
     */
    fun loadBookingDetail(bookingNumber: String): Flow<ApiResult<ResponseDTO<List<WeldaLorPTPBookingDTO>>>> =
        request(ApiResult.Start) { service.getPtpBookingByNumber(bookingNumber) }

    /**
     * 패스 예약 요약 조회
     */
    fun loadBookingSummary(
        bookingNumber: String
    ): Flow<ApiResult<ResponseDTO<List<WeldaLorPassBookingDTO>>>> =
        request(ApiResult.Loading) { service.getPassBookingByNumber(bookingNumber) }

    /**
     * 레일유럽 쿠폰 조회
     */
    fun loadBookingOptions(): Flow<ApiResult<ResponseDTO<CouponDTO>>> =
        request(ApiResult.Loading) { service.getCoupon(preference.language, preference.currency) }

    /**
     * 예매 생성
     */
    fun submitBookingItems(body: WeldaLorBookingBody): Flow<ApiResult<ResponseDTO<BookingDTO>>> =
        request(ApiResult.Loading) { service.createWeldaLorBooking(body) }

    /**
     * 예매 생성: the booking items of one order, in the user's language and currency.
     */
    fun submitBookingItems(
        bookingItems: List<WeldaLorBookingBody.BookingItem>,
        miveVanType: String? = null,
    ): Flow<ApiResult<ResponseDTO<BookingDTO>>> =
        submitBookingItems(
            WeldaLorBookingBody(
                currency = preference.currency,
                locale = preference.language,
                userAgent = "android",
                weldaLorBookingItems = bookingItems,
                miveVanType = miveVanType,
            )
        )

    /**
     * 예매 환불
     */
    fun refundBookingItem(
        bookingNumber: String,
        bookingId: Long,
        upserialiseRefDocs: String,
        travelerId: Long?
    ): Flow<ApiResult<ResponseDTO<WeldaLorPassBookingDTO>>> =
        request(ApiResult.Start) {
            // This uses the same service method as requestOtaRefundAsync, keyed here by
            // bookingNumber and bookingId, and the flow opens with Start instead of Loading.
            service.requestPassRefund(bookingNumber, bookingId, RefundOTABody(upserialiseRefDocs, travelerId))
        }

    /**
     * 주문 취소 확정
     */
    fun cancelOrder(
        bookingId: Long,
        reason: String = ""
    ): Flow<ApiResult<ResponseDTO<WeldaLorPTPBookingDTO>>> =
        request(ApiResult.Loading) { service.requestPtpRefund(bookingId, RefundOTABody(reason)) }

    /**
     * When invoked with a collector, it emits ApiResult.Loading once and nothing else.
     */
    class LoadingEmitter() {
        /**
         * Because of the operator invoke, an instance can be called like a function on a
         * FlowCollector<ApiResult<Any?>>.
         */
        suspend operator fun invoke(collector: FlowCollector<ApiResult<Any?>>) {
            collector.emit(ApiResult.Loading)
        }
    }

    /**
     * Calls the coupon endpoint through the given repository's service and preference, the same
     * call as loadBookingOptions. It emits the result directly, with no start state and no
     * dispatcher change.
     */
    class HttpErrorMapper(private val repository: WeldaLorRepository) {

        /**
         * The instance is built once per mapper and shared by every parseJson call.
         */
        private val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build() // Build the Moshi instance

        suspend operator fun invoke(collector: FlowCollector<ApiResult<Any?>>) {
            // The service call runs on the caller's coroutine context, because nothing here
            // switches dispatchers.
            val response = try {
                repository.service.getCoupon(
                    repository.preference.language,
                    repository.preference.currency
                )
            } catch (e: Throwable) {
                // Cancellation must keep propagating. Turning it into HttpError would let a
                // cancelled coroutine go on emitting.
                if (e is CancellationException) throw e

                // The error model is built before the branch, so both outcomes below carry the
                // same kind of model. Non-HTTP failures get the "{}" model.
                val errorResponse: ErrorResponseDTO<Any> = parseErrorBody(e)

                if (e is HttpException) {
                    // For example, a 401 response yields HttpError with the parsed body and code
                    // 401.
                    collector.emit(ApiResult.HttpError(errorResponse, e.code()))
                } else {
                    collector.emit(ApiResult.HttpError(errorResponse, 0))
                }
                // This return skips Success2, so each invocation emits exactly one item unless
                // building the error model throws.
                return
            }

            // Success2 receives the raw service response typed as Any?, matching the collector's
            // ApiResult<Any?>.
            collector.emit(ApiResult.Success2(response))
        }

        /**
         * Turns any throwable into an ErrorResponseDTO. Only HttpException has a body to read, and
         * everything else maps to the empty-object model.
         */
        private fun parseErrorBody(e: Throwable): ErrorResponseDTO<Any> {
            if (e !is HttpException) {
                // Non-HTTP errors have no response to read, so the model comes from "{}".
                return parseJson("{}")
            }

            // Any failure while reading or parsing the error body falls back to an empty model
            return runCatching {
                // OkHttp response bodies can be read only once, so the string is taken a single
                // time and reused below.
                val errorBodyString: String? = e.response()?.errorBody()?.string()
                // A null body string, for example when the response has no error body, takes the
                // same "{}" path as a non-HTTP error.
                if (errorBodyString != null) {
                    parseJson(errorBodyString)
                } else {
                    // The empty-object fallback gives the caller a model instead of a null.
                    parseJson("{}")
                }
            }.getOrElse { parseJson("{}") }
        }

        /**
         * The reified moshi.adapter<T>() extension is marked experimental, so the opt-in is
         * required.
         */
        @OptIn(ExperimentalStdlibApi::class)
        private fun parseJson(json: String): ErrorResponseDTO<Any> {
            // The adapter is resolved for the full generic type ErrorResponseDTO<Any>, not the raw
            // class.
            val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()

            // Same two-step parse as the repository's parseErrorBody, but the first attempt
            // catches Throwable rather than using runCatching.
            return try {
                // For example, "[]" throws JsonDataException because an object was expected, and
                // "null" gives null and then an IllegalArgumentException; both go to the fallback.
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
            } catch (primaryError: Throwable) {
                // The fallback parses "{}", so the outcome depends only on the defaults of
                // ErrorResponseDTO.
                try {
                    // A successful fallback drops the primary error silently, so the caller cannot
                    // tell a real error body from the empty fallback.
                    adapter.fromJson("{}")
                        ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
                } catch (e2: Exception) {
                    // Only a failure of both parses reaches here. primaryError is attached as the
                    // cause, and the fallback's own exception e2 is not kept.
                    throw IllegalStateException("Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '${json}', and fallback parsing for '{}' also failed.", primaryError)
                }
            }
        }
    }
}
