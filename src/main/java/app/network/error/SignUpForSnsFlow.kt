/*
 * Runs an SNS sign-up request as a cold flow that emits at most one ApiResult: Success wrapping
 * the service response, or HttpError when the call throws. Failures go through parseErrorBody,
 * which reads an HttpException's error body and otherwise parses "{}". Decoding is done by
 * toModel, which uses Moshi and tries "{}" a second time if the first input fails. Nothing runs
 * until the flow is collected.
 */
package app.network.error

import app.booking.model.LoginProvider
import api.AuthRepository as AuthApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.body.signUp.SignUpForSNSBody
import kr.co.belrato.core.model.dto.auth.AuthErrorDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException

fun signUpForSnsFlow(
    service: AuthApiService,
    provider: LoginProvider,
    body: SignUpForSNSBody
): Flow<ApiResult<*>> = flow {
    val response = try {
        service.signUpWithSnsIdToken(provider.value, body)
    }
    catch (e: Throwable) {
        // Cancellation is rethrown so that cancelling the collector propagates instead of becoming
        // an HttpError.
        if (e is CancellationException) throw e
        if (e is HttpException) {
            emit(
                ApiResult.HttpError(
                    errorResponse = parseErrorBody<ErrorResponseDTO<AuthErrorDTO>>(e),
                    code = e.code()
                )
            )
        } else {
            // Failures that are not HttpException get code 0, and their errorResponse is parsed
            // from "{}".
            emit(
                ApiResult.HttpError(
                    errorResponse = parseErrorBody<ErrorResponseDTO<AuthErrorDTO>>(e),
                    code = 0
                )
            )
        }
        // Ends the flow here so that no Success follows an emitted error.
        return@flow
    }
    emit(ApiResult.Success(response))
}

// Reads the error body of an HTTP failure; anything else, or an unreadable body, is parsed from "{}".
private inline fun <reified T> parseErrorBody(error: Throwable): T =
    if (error is HttpException) {
        runCatching {
            // A missing response or error body falls back to "{}". A body that Moshi rejects is
            // retried on "{}" inside toModel, and anything toModel throws is caught by getOrElse.
            error.response()?.errorBody()?.string()?.toModel<T>() ?: "{}".toModel<T>()
        }.getOrElse { "{}".toModel<T>() }
    } else {
        "{}".toModel<T>()
    }

// Parses this JSON with Moshi, falling back to "{}" when the primary input cannot be parsed.
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T> String.toModel(): T {
    // A new Moshi instance and adapter are built on every call.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val adapter = moshi.adapter<T>()
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (e: Exception) {
            // Thrown only when both inputs fail, with the first parsing error kept as the cause.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
