package app.remote

import app.api.LocationDataSource
import kotlinx.coroutines.CancellationException
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationCommonCodesDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationRefundPolicyDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationRoomPriceDTO
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import retrofit2.HttpException

// The bodies LocationDataSource answers with, under the names AccommodationRepository uses.
typealias Accommodation = AccommodationDTO
typealias AccommodationSchedule = AccommodationRoomPriceDTO
typealias AccommodationDetailData = AccommodationDetailDTO
typealias AccommodationDetail = ResponseDTO<List<AccommodationAreaDTO>>
typealias Booking = List<FenvoRioDTO>
typealias BookingOtaResponse = FenvoRioDTO
typealias GetBookingsResponse = ResponseDTO<AccommodationCommonCodesDTO>
typealias GetAccommodationPricesResponse = List<AccommodationRoomPriceDTO>
typealias GetReservationsResponse = ResponseDTO<List<AccommodationDTO>>
typealias GetAccommodationRoomTypeResponse = ResponseDTO<List<AccommodationAreaDTO>>
typealias GetAccommodationsResponse = ResponseDTO<List<AccommodationDTO>>
typealias GetAccommodationPriceResponse = ResponseDTO<List<AccommodationRefundPolicyDTO>>

/**
 * A LocationDataSource answer that always holds its data: an answer without data fails to read.
 */
data class DataResponse<T>(
    val data: T,
    val message: String = "",
    val status: String = ""
)

/**
 * The accommodations of some areas; the number of items sets how many price pages follow.
 */
data class GetReservationResponse(
    val items: List<AccommodationDTO> = emptyList()
)

/** The guests as the server's roomInfo takes them: the adult count, then the children's ages ("2,5,8"). */
private fun roomInfo(adults: Int, children: List<Int>): String = (listOf(adults) + children).joinToString(",")

// The server wraps each answer once (ResponseDTO); these calls hold that answer, or the part of it
// the repository reads, as the data of a DataResponse.

/** The room rates of the accommodations for the stay, every accommodation's rooms in one list. */
suspend fun LocationDataSource.schedule(
    accommodationIds: List<Long>,
    fromDate: String,
    toDate: String,
    adult: Int,
    children: List<Int>,
    onlyUniqueRoom: Boolean
): DataResponse<List<AccommodationSchedule>> {
    val answer = getRoomPrices(accommodationIds, fromDate, toDate, roomInfo(adult, children), onlyUniqueRoom)
    return DataResponse(answer.data.orEmpty().values.flatten(), answer.message, answer.status)
}

suspend fun LocationDataSource.getAccommodationByArea(areaIds: List<Long>): DataResponse<GetReservationResponse> {
    val answer = getAccommodationsOfAreas(areaIds)
    return DataResponse(GetReservationResponse(answer.data.orEmpty()), answer.message, answer.status)
}

suspend fun LocationDataSource.getAccommodationByCode(code: String): DataResponse<AccommodationDetail> =
    getAreasByCode(code).let { DataResponse(it, it.message, it.status) }

suspend fun LocationDataSource.getBookings(): DataResponse<GetBookingsResponse> =
    getServices().let { DataResponse(it, it.message, it.status) }

/** The refund policies of the rate agentPriceId of room areaId under agent roomCount, for the stay and guests. */
suspend fun LocationDataSource.getAgentPrice(
    accommodationId: Long,
    areaId: Long,
    agentPriceId: String,
    fromDate: String,
    toDate: String,
    adult: Int,
    children: List<Int>,
    roomCount: Int
): GetAccommodationPriceResponse =
    getRefundPolicies(accommodationId, areaId, roomCount, agentPriceId, fromDate, toDate, roomInfo(adult, children))

/**
 * Outcome of one LocationDataSource call: its body, the server's error answer (error body, HTTP
 * status code, message) or a failure that got no answer.
 */
sealed class RemoteResponse<out T> {
    data class Success<out T>(val body: T) : RemoteResponse<T>()
    data class Failure(
        val error: ErrorResponseDTO<*>,
        val code: Int,
        val message: String?
    ) : RemoteResponse<Nothing>()
    data class Thrown(val throwable: Throwable) : RemoteResponse<Nothing>()
}

/**
 * Runs [call], turning an error answer into [RemoteResponse.Failure] and any other failure into
 * [RemoteResponse.Thrown]; cancellation is passed on.
 */
suspend fun <T> LocationDataSource.requestRemoteCall(call: suspend LocationDataSource.() -> T): RemoteResponse<T> =
    try {
        RemoteResponse.Success(call())
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpException) {
        val error = ApiErrorParser.parse(e)
        RemoteResponse.Failure(error, e.code(), error.message.ifEmpty { e.message() })
    } catch (e: Throwable) {
        RemoteResponse.Thrown(e)
    }

inline fun <T> RemoteResponse<T>.success(block: (T) -> Unit): RemoteResponse<T> {
    if (this is RemoteResponse.Success) block(body)
    return this
}

inline fun <T> RemoteResponse<T>.error(block: (error: ErrorResponseDTO<*>, code: Int, message: String?) -> Unit): RemoteResponse<T> {
    if (this is RemoteResponse.Failure) block(error, code, message)
    return this
}

inline fun <T> RemoteResponse<T>.exception(block: (Throwable) -> Unit): RemoteResponse<T> {
    if (this is RemoteResponse.Thrown) block(throwable)
    return this
}

/**
 * A successful answer that carries no data counts as a failure of the call: it is turned into
 * [RemoteResponse.Thrown], so no success handler after this runs on it.
 */
fun <T> RemoteResponse<T>.postProcess(): RemoteResponse<T> =
    if (this is RemoteResponse.Success && body is DataResponse<*> && (body as DataResponse<*>).data == null) {
        RemoteResponse.Thrown(IllegalStateException("The answer holds no data"))
    } else {
        this
    }

/** Reads an HTTP failure's error body; an unreadable body gives an empty one with the status code. */
object ApiErrorParser {
    fun parse(e: HttpException): ErrorResponseDTO<Any> {
        val json = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
        val parsed = json?.let {
            runCatching {
                com.squareup.moshi.Moshi.Builder()
                    .add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory())
                    .build()
                    .adapter<ErrorResponseDTO<Any>>(
                        com.squareup.moshi.Types.newParameterizedType(ErrorResponseDTO::class.java, Any::class.java)
                    )
                    .fromJson(it)
            }.getOrNull()
        } ?: ErrorResponseDTO(message = e.message())
        return parsed.apply { statusCode = e.code() }
    }
}
