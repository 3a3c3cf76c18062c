package app.remote

import com.squareup.moshi.adapter
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class ErrorMappingFlow2(
    private val repository: TrainBookingRepository,
    private val depStation: String,
    private val arrStation: String,
    private val date: String,
    private val startHour: Int,
    private val passengerCount: Int
) {
    /**
     * Emits exactly one result: Success2 on success, otherwise HttpError, even for failures that
     * are not HTTP errors.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult>) {
        try {
            // 2) 원격 API 호출 시도
            val dto = repository.service.requestTrains(
                trainGroup       = "ALL",
                depStationCodes  = depStation,
                arrStationCodes  = arrStation,
                date             = date,
                startTimeHour    = startHour,
                passengerCount   = passengerCount
            )
            collector.emit(ApiResult.Success2(dto))
        } catch (e: Throwable) {
            // 3) HttpException이 아니면 code = 0
            val code = if (e is HttpException) e.code() else 0

            // 4) HttpException일 때만 errorBody()?.string()을 ErrorResponseDTO로 파싱 시도
            //    본문이 없거나 읽기/파싱에 실패한 경우, 또는 HttpException이 아닌 경우는 {}를 파싱
            val parsedErrorDto = if (e is HttpException) {
                // Reading the error body can itself throw, and any such failure falls back to
                // parsing "{}".
                runCatching {
                    // string() consumes the body, so it can be read only once.
                    e.response()?.errorBody()?.string()?.let { parseErrorBody(it) }
                        ?: parseErrorBody("{}")
                }.getOrElse { parseErrorBody("{}") }
            } else {
                // If "{}" cannot be parsed, parseErrorBody throws and invoke ends without
                // emitting.
                parseErrorBody("{}")
            }

            collector.emit(
                ApiResult.HttpError(
                    payload = parsedErrorDto,
                    apiCode = code
                )
            )
        }
    }

    /**
     * Moshi를 이용해 raw JSON 문자열을 ErrorResponseDTO로 변환하는 헬퍼 함수.
     * 실패 시 빈 객체({})로 다시 파싱하고, 그것마저 실패하면 IllegalStateException을 던진다.
     */
    private fun parseErrorBody(bodyString: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call.
        val moshi = com.squareup.moshi.Moshi.Builder()
            .add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

        // Moshi returns null for the JSON literal null, which also counts as a failure here.
        val primary = runCatching {
            adapter.fromJson(bodyString)
                ?: throw IllegalArgumentException(
                    "Primary JSON string '$bodyString' parsed to null by Moshi, but type T is non-nullable."
                )
        }
        return primary.getOrElse { primaryError ->
            try {
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException(
                        "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                    )
            } catch (fallbackError: Exception) {
                // The primary error is kept as the cause, and the fallback error is dropped.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type " +
                        ErrorResponseDTO::class.java.simpleName +
                        ". Primary parsing failed for input: '" + bodyString +
                        "', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
