package app.network.error

import app.network.result.ApiResult
import app.network.service.WaugService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class WaugRepository(
    private val service: WaugService,
) {

    /**
     * Usable as a flow builder block. Each run emits exactly one ApiResult.
     */
    class ApiErrorFlow(
        private val repository: WaugRepository,
        private val areaCode: String,
    ) : suspend FlowCollector<ApiResult>.() -> Unit {

        /**
         * The opt-in is for the reified moshi.adapter<T>() extension.
         */
        @OptIn(ExperimentalStdlibApi::class)
        override suspend fun invoke(collector: FlowCollector<ApiResult>) {
            try {
                val result = repository.service.fetchRenbevanStationAreas(areaCode)
                collector.emit(ApiResult.Success2(result))
            } catch (e: Throwable) {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory()) // data class 자동 매핑
                    .build()
                val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
                if (e is HttpException) {
                    // Any failure while reading the error body falls back to an empty object
                    val errorBody: ErrorResponseDTO<Any> = try {
                        // A missing response, a missing error body or a null string all fall
                        // through to parsing "{}".
                        e.response()?.errorBody()?.string()?.let { json ->
                            parseErrorBody(adapter, json)
                        } ?: parseErrorBody(adapter, "{}")
                    } catch (readError: Throwable) {
                        parseErrorBody(adapter, "{}")
                    }
                    collector.emit(ApiResult.HttpError(errorBody, e.code()))
                } else {
                    val errorBody: ErrorResponseDTO<Any> = parseErrorBody(adapter, "{}")
                    // Any failure that is not an HttpException, such as an IO or conversion error,
                    // is reported as HttpError with code 0.
                    collector.emit(ApiResult.HttpError(errorBody, 0))
                }
            }
        }

        private fun parseErrorBody(
            adapter: JsonAdapter<ErrorResponseDTO<Any>>,
            json: String,
        ): ErrorResponseDTO<Any> {
            // A failed or null primary parse retries with "{}". Only if that also fails is an
            // IllegalStateException thrown, with the primary error as its cause.
            return runCatching {
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
            }.getOrElse { primaryError ->
                try {
                    adapter.fromJson("{}")
                        ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
                } catch (e: Exception) {
                    throw IllegalStateException(
                        "Failed to convert JSON string to model of type " +
                            ErrorResponseDTO::class.java.simpleName +
                            ". Primary parsing failed for input: '" + json +
                            "', and fallback parsing for '{}' also failed.",
                        primaryError,
                    )
                }
            }
        }
    }

}
