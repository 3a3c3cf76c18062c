package app.network.error

import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.body.reCaptcha.ReCaptchaAssessment
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

/**
 * Sends a ReCaptcha assessment and emits either the response or an error carrying the parsed error body.
 */
fun WaugRepository.verifyReCaptcha(
    token: String,
    recaptchaAction: String,
    xClientType: String,
    userAgent: String,
    version: String,
): Flow<ApiResult<*>> = flow {
    val assessmentResponse = try {
        service.assessRecaptcha(
            ReCaptchaAssessment(
                token = token,
                action = recaptchaAction,
                name = xClientType,
                email = userAgent,
                orderNumber = version,
            )
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Any failure from the call other than cancellation is emitted as an HttpError instead of
        // being rethrown to the collector.
        emit(failureResult(e))
        return@flow
    }
    emit(ApiResult.Success(assessmentResponse))
}

private fun failureResult(e: Throwable): ApiResult<*> {
    return if (e is HttpException) {
        // Reading or parsing the error body may fail; an empty error model is used then.
        val errorBody = runCatching {
            // A missing response or error body also falls back to the empty model.
            e.response()?.errorBody()?.string()?.let { parseErrorBody(it) } ?: parseErrorBody("{}")
        }.getOrElse { parseErrorBody("{}") }
        ApiResult.HttpError(errorBody, e.code())
    } else {
        // Failures without an HTTP response, such as I/O errors, get status code 0 and an empty
        // error model.
        ApiResult.HttpError(parseErrorBody("{}"), 0)
    }
}

/**
 * Parses [json], falling back to an empty object when the primary input cannot be parsed.
 */
@OptIn(ExperimentalStdlibApi::class)
private fun parseErrorBody(json: String): ErrorResponseDTO<Any> {
    val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val adapter = moshi.adapter<ErrorResponseDTO<Any>>()

    return runCatching {
        // A body of literal JSON null parses to null and is treated as a parse failure.
        adapter.fromJson(json)
            ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // Only the primary parse error is attached as the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}" +
                    ". Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.",
                primaryError,
            )
        }
    }
}
