/*
 * Runs one of two repository calls and hands the outcome to a flow collector as an ApiResult: the
 * fetched value becomes Success, and any throwable becomes HttpError. The constructor used decides
 * which call can work, because the other method's checkNotNull throws and that is reported as an
 * error. HTTP failures keep their status code and parsed error body. Other failures get code 0 and
 * an error object parsed from "{}".
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException
import result.ApiResult

/**
 * Holds both repository slots, and each public constructor fills only one of them.
 */
class ErrorMappingCollector private constructor(
    private val repository: AccommodationRepository?,
    private val codes: List<Any?>,
    private val weldaLorRepository: WeldaLorRepository?,
) {
    constructor(repository: AccommodationRepository, codes: List<Any?>) : this(repository, codes, null)

    constructor(repository: WeldaLorRepository) : this(null, emptyList(), repository)

    suspend operator fun invoke(collector: FlowCollector<ApiResult<Any?>>) {
        try {
            // Built through the WeldaLorRepository constructor, this throws IllegalStateException,
            // which is emitted below as HttpError with code 0.
            val result = checkNotNull(repository).observeAvailabilityByArea(codes)
            collector.emit(ApiResult.Success(result))
        } catch (th: Throwable) {
            if (th is HttpException) {
                val code = th.code()
                // Any failure while reading or parsing the error body falls back to an empty error object
                val error: ErrorResponseDTO<Any> = runCatching {
                    th.response()?.errorBody()?.string()?.let { parseError(it) } ?: parseError("{}")
                }.getOrElse { parseError("{}") }
                collector.emit(ApiResult.HttpError(error, code))
            } else {
                val err = parseError("{}")
                collector.emit(ApiResult.HttpError(err, 0))
            }
        }
    }

    suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        try {
            // Built through the AccommodationRepository constructor, this throws, and the failure
            // is emitted with code 0.
            val cities = checkNotNull(weldaLorRepository).service.getPtpCities()
            collector.emit(ApiResult.Success(cities))
        } catch (e: Throwable) {
            // A 404 response gives 404, and a non-HTTP failure such as an IOException gives 0.
            val code = (e as? HttpException)?.code() ?: 0;
            // Any failure while reading or parsing the error body falls back to parsing "{}".
            val error = if (e is HttpException) {
                runCatching {
                    e.response()?.errorBody()?.string()?.let { parseError(it) } ?: parseError("{}")
                }.getOrElse { parseError("{}") }
            } else {
                parseError("{}")
            };
            collector.emit(ApiResult.HttpError(error, code))
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseError(json: String): ErrorResponseDTO<Any> {
        // A new Moshi instance and adapter are built on every call.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter = moshi.adapter<ErrorResponseDTO<Any>>(typeOf<ErrorResponseDTO<Any>>())

        val primary = runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }
        // A successful parse is returned at once; otherwise the exception is kept so it can become
        // the cause below.
        val primaryError = primary.exceptionOrNull() ?: return primary.getOrThrow()

        return try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // When "{}" cannot be parsed either, the thrown error names the input and chains the
            // first failure.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type " + ErrorResponseDTO::class.java.simpleName +
                    ". Primary parsing failed for input: '" + json + "', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
