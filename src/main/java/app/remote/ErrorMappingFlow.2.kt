package app.remote

import api.TrainBookingService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class TrainBookingRepository(private val service: TrainBookingService) {

    /**
     * The opt-in covers the reified moshi.adapter<T>() extension, which builds the adapter from
     * typeOf.
     */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun emitErrorMappedFlow(
        dpt_stn_conscls_cd: String,
        arv_stn_conscls_cd: String,
        dpt_stn_id: String,
        arv_stn_id: String,
        run_dt: String,
        trn_gp_cd: String,
        trn_no: String,
        time: String,
        car_count: Int,
        calc_tkcr_bamt_sec: Int,
    ): Flow<ApiResult<TrainCarInfoResponseDTO>> = flow {

        // The flow emits exactly one value: Success2, or HttpError for any throwable from the
        // call.
        try {
            val response = service.getTrainCars(
                dpt_stn_conscls_cd = dpt_stn_conscls_cd,
                arv_stn_conscls_cd = arv_stn_conscls_cd,
                dpt_stn_id = dpt_stn_id,
                arv_stn_id = arv_stn_id,
                run_dt = run_dt,
                trn_gp_cd = trn_gp_cd,
                trn_no = trn_no,
                time = time,
                calc_tkcr_bamt_sec = calc_tkcr_bamt_sec,
                car_count = car_count,
            )
            emit(ApiResult.Success2(response))
        } catch (e: Throwable) {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter<ErrorResponseDTO<Any>>()

            // Parses the given JSON, retrying with "{}" if the primary input cannot be parsed
            fun parseErrorResponse(json: String): ErrorResponseDTO<Any> =
                runCatching {
                    // Moshi returns null for a JSON null literal, so that case is rethrown to
                    // reach the "{}" fallback.
                    adapter.fromJson(json)
                        ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
                }.getOrElse { primaryError ->
                    try {
                        adapter.fromJson("{}")
                            ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
                    } catch (fallbackError: Exception) {
                        // Only reached if even "{}" cannot be parsed; the first parse error is
                        // kept as the cause.
                        throw IllegalStateException(
                            "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                                ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                            primaryError
                        )
                    }
                }

            // Only HttpException carries a status code and error body.
            if (e is HttpException) {
                // Http 예외 처리: errorBody() -> ErrorResponseDTO 로 파싱
                val errorData = runCatching {
                    val errorBodyString = e.response()?.errorBody()?.string()
                    // A missing response or empty error body falls back to parsing "{}".
                    errorBodyString?.let { parseErrorResponse(it) } ?: parseErrorResponse("{}")
                }.getOrElse { parseException ->
                    // 에러 본문 파싱 실패 시 대체값
                    parseErrorResponse("{}")
                }

                emit(
                    ApiResult.HttpError(
                        data = errorData, statusCode = e.code()
                    )
                )
            } else {
                // Failures other than HttpException are reported with status code 0 and the "{}"
                // error data.
                emit(
                    ApiResult.HttpError(
                        data = parseErrorResponse("{}"),
                        statusCode = 0
                    )
                )
            }
        }
    }
}
