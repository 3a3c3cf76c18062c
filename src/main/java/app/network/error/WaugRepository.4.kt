package app.network.error

import app.network.api.WaugApiService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

class WaugRepository(
    private val service: WaugApiService,
    private val waugPreference: AuthRepository,
) {

    /**
     * Used as a flow block; each collection makes one request and emits exactly one result.
     */
    inner class PageFetchFlow2(private val repository: WaugRepository, private val id: Long) : suspend FlowCollector<ApiResult>.() -> Unit {
        override suspend fun invoke(collector: FlowCollector<ApiResult>) {
            try {
                val result = repository.service.requestAreaInfo(
                    id = id,
                    Authorization = repository.waugPreference.authorization(),
                    latitude = repository.waugPreference.latitude(),
                )
                collector.emit(ApiResult.Success2(result))
            } catch (e: Throwable) {
                if (e is HttpException) {
                    collector.emit(ApiResult.HttpError(parseErrorBody(e), e.code()))
                } else {
                    // Failures without an HTTP status are reported with code 0, which is outside
                    // the HTTP range, so callers can tell them apart from server errors.
                    collector.emit(ApiResult.HttpError(parseErrorBody(null), 0))
                }
            }
        }

        // Without an HTTP error the model is built from an empty JSON object.
        private fun parseErrorBody(e: HttpException?): ErrorResponseDTO<Any> =
            if (e != null) {
                runCatching {
                    // The error body can be read only once; a missing body or a read or parse
                    // failure falls back to an empty object.
                    e.response()?.errorBody()?.string()?.let { toModel(it) } ?: toModel("{}")
                }.getOrElse { toModel("{}") }
            } else {
                toModel("{}")
            }

        // Parses the JSON string and falls back to an empty JSON object if that fails.
        @OptIn(ExperimentalStdlibApi::class)
        private fun toModel(json: String): ErrorResponseDTO<Any> {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()

            return runCatching {
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
            }.getOrElse { primaryError ->
                try {
                    adapter.fromJson("{}")
                        ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
                } catch (ex: Exception) {
                    // Thrown only when the empty-object fallback also fails; the first parsing
                    // error is kept as the cause.
                    throw IllegalStateException("Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.", primaryError)
                }
            }
        }
    }
}
