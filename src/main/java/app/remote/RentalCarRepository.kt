package app.remote

import app.api.ApiService
import app.booking.util.formatDateTimeWithPattern
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.LocalDateTime
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.dto.ota.rentalCars.reserve.TalneVanParameter
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class RentalCarRepository(
    private val service: ApiService,
    private val preference: UserPreference,
) {

    /**
     * The flow is cold, so each collection sends a new booking request. Loading is emitted first.
     */
    internal suspend operator fun invoke(
        carId: Long,
        areaCode: String,
        nationwideInsurance: Int?,
        premiumInsurance: Int?,
        from: LocalDateTime,
        to: LocalDateTime
    ) = flow {
        try {
            // The endpoint takes a list, and it always gets a single entry here. Times keep only
            // hours and minutes, so 14:05:59 is sent as "14:05".
            val response = service.createTalneVan(
                "android",
                preference.accessToken,
                listOf(
                    TalneVanParameter(
                        carId = carId,
                        areaCode = areaCode,
                        nationwideInsurance = nationwideInsurance,
                        premiumInsurance = premiumInsurance,
                        fromDate = from.formatDateTimeWithPattern("yyyy-MM-dd"),
                        fromTime = from.formatDateTimeWithPattern("HH:mm"),
                        toDate = to.formatDateTimeWithPattern("yyyy-MM-dd"),
                        toTime = to.formatDateTimeWithPattern("HH:mm")
                    )
                )
            )
            emit(ApiResult.Success2(response))
        } catch (e: Throwable) {
            if (e is HttpException) {
                // A failed body read or parse still emits an HttpError. A missing body is parsed
                // as "{}".
                val errorResponse = runCatching {
                    e.response()?.errorBody()?.string()?.let { parseErrorResponse(it) }
                        ?: parseErrorResponse("{}")
                }.getOrElse { parseErrorResponse("{}") }
                emit(ApiResult.HttpError(errorResponse, e.code()))
            } else {
                // Non-HTTP failures, such as I/O or serialization errors, are reported with status
                // 0. This keeps them apart from real HTTP codes.
                emit(ApiResult.HttpError(parseErrorResponse("{}"), 0))
            }
        }
    }.onStart { emit(ApiResult.Loading) }

    // Parses the error body; falls back to an empty object when the primary input can't be parsed.
    @OptIn(ExperimentalStdlibApi::class)
    private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // This is reached only if "{}" also fails to parse. The first failure is kept as
                // the cause.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
