/*
 * Wraps one accommodation request in a cold flow that emits either ApiResult.Success with the
 * response or ApiResult.Error built from the caught throwable. HTTP failures carry their status
 * code and a parsed error body, while other throwables get an empty error model and code 0.
 * toModel does all JSON parsing with Moshi and falls back to an empty object.
 */
package app.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

fun resultMappingFlow(
    repository: AccommodationRepository,
    fromDate: Long,
    toDate: Long,
    kind: Int,
    serviceCode: String,
    areaCode: String,
    themeCode: String,
    roomType: Int,
    extraIds: List<Int>,
) = flow {
    val data = try {
        // Room filters are sent as one comma-separated string with roomType first, so roomType 2
        // and extraIds [5, 7] send "2,5,7".
        repository.service.getAccommodations(
            fromDate,
            toDate,
            kind,
            serviceCode,
            areaCode,
            themeCode,
            (listOf(roomType) + extraIds).joinToString(separator = ",")
        )
    } catch (throwable: Throwable) {
        if (throwable is HttpException) {
            // Use the server's error body when it can be read, otherwise an empty error model
            val error = runCatching {
                throwable
                    .response()
                    ?.errorBody()
                    ?.string()
                    ?.toModel<ErrorResponseDTO<Any>>()
                    ?: "{}".toModel<ErrorResponseDTO<Any>>()
            }.getOrElse {
                "{}".toModel<ErrorResponseDTO<Any>>()
            }
            emit(
                value = ApiResult.Error(error, throwable.code())
            )
        } else {
            // Non-HTTP failures have no status, so code 0 marks them.
            emit(
                value = ApiResult.Error("{}".toModel<ErrorResponseDTO<Any>>(), 0)
            )
        }
        // Returning here ends the flow, so Success is never emitted after an Error.
        return@flow
    }
    emit(
        value = ApiResult.Success(data)
    )
}

/**
 * Parses this JSON string with Moshi; if that fails, parses an empty object instead.
 */
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.toModel(): T {
    // A new Moshi instance is built on every call, and reified T lets adapter<T>() resolve generic
    // types such as ErrorResponseDTO<Any>.
    val moshi =
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

    val adapter = moshi.adapter<T>()

    // A null parse result counts as a failure, so both malformed JSON and a literal null reach the
    // fallback.
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // Reached only when both the input and "{}" fail, with the first error kept as the
            // cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
