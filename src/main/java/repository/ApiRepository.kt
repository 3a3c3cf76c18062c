/*
 * Wraps an API service in small invokable helpers that each write ApiResult values into a
 * FlowCollector. Two helpers call the service, one for SNS sign-in and one for updating an order's
 * user info. On success they emit Success2 with the response. On any throw they emit HttpError
 * with a Moshi-parsed error body and the HTTP status, or 0 when the throwable is not an
 * HttpException. The service must be assigned before those helpers run, and every other helper
 * emits a single Loading.
 */
package repository

import api.AuthRepository as ApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.body.orders.userInfo.OrdersUserInfoParameter
import kr.co.belrato.core.model.body.signIn.SignInForSNSBody
import kr.co.belrato.core.model.dto.auth.AuthErrorDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import app.booking.model.LoginProvider
import result.ApiResult
import retrofit2.HttpException

class ApiRepository {
    /**
     * Reading this before assignment, through the no-arg constructor path, throws
     * UninitializedPropertyAccessException from any helper that calls the service.
     */
    lateinit var service: ApiService

    constructor()

    constructor(service: ApiService) {
        this.service = service
    }

    /**
     * Emits Loading once and nothing else; the three classes that follow and the second group
     * further down behave identically.
     */
    class EmitIdleStateFlow {
        suspend operator fun invoke(
            collector: FlowCollector<ApiResult<*>>,
        ) {
            collector.emit(ApiResult.Loading)
        }
    }

    class EmitLoadingStateFlow {
        suspend operator fun invoke(
            collector: FlowCollector<ApiResult<*>>,
        ) {
            collector.emit(ApiResult.Loading)
        }
    }

    class EmitCompletedStateFlow {
        suspend operator fun invoke(
            collector: FlowCollector<ApiResult<*>>,
        ) {
            collector.emit(ApiResult.Loading)
        }
    }

    class EmitResetStateFlow {
        suspend operator fun invoke(
            collector: FlowCollector<ApiResult<*>>,
        ) {
            collector.emit(ApiResult.Loading)
        }
    }


    class SignInForSnsFlow(
        private val repository: ApiRepository,
        private val provider: LoginProvider,
        private val body: SignInForSNSBody,
    ) {
        suspend operator fun invoke(
            collector: FlowCollector<ApiResult<*>>,
        ) {
            // The try is used as an expression: the catch branch always returns, so response is
            // only ever the service result.
            val response = try {
                repository.service.signInWithSnsAccessToken(
                    type = provider.value,
                    body = body,
                )
            } catch (t: Throwable) {
                // Only HttpException carries a status code; any other throwable, such as a network
                // failure, is reported with code 0 and an error object parsed from "{}".
                if (t is HttpException) {
                    collector.emit(
                        ApiResult.HttpError(
                            parseHttpError(t),
                            code = t.code(),
                        ),
                    )
                } else {
                    collector.emit(
                        ApiResult.HttpError(
                            errorResponse = parseHttpError(t),
                            code = 0,
                        ),
                    )
                }
                // Returning here stops Success2 from being emitted after an error result.
                return
            }
            collector.emit(ApiResult.Success2(response))
        }

        // Reads the error body of an HTTP failure; anything unreadable falls back to an empty object.
        private fun parseHttpError(
            error: Throwable
        ): ErrorResponseDTO<AuthErrorDTO> =
            if (error is HttpException) {
                // runCatching covers both reading the body stream and a parse failure; a null
                // body, for example from a response without an error body, goes straight to the
                // "{}" parse.
                runCatching {
                    error.response()?.errorBody()?.string()?.let { parseJson(it) }
                        ?: parseJson("{}")
                }.getOrElse { parseJson("{}") }
            } else {
                parseJson("{}")
            }

        @OptIn(ExperimentalStdlibApi::class)
        private fun parseJson(
            json: String
        ): ErrorResponseDTO<AuthErrorDTO> {
            // A new Moshi instance with the reflective Kotlin adapter factory is built on every
            // call, so nothing is shared between parses.
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter<ErrorResponseDTO<AuthErrorDTO>>()
            return runCatching {
                // fromJson returns null for a literal JSON null, so a body of "null" is turned
                // into an exception here and takes the fallback path.
                adapter.fromJson(json)
                    ?: throw IllegalArgumentException(
                        "Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable."
                    )
            }.getOrElse { primaryError ->
                try {
                    // The fallback succeeds only if ErrorResponseDTO can be built from an object
                    // with no fields.
                    adapter.fromJson("{}")
                        ?: throw IllegalArgumentException(
                            "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                        )
                } catch (e: Exception) {
                    // When both parses fail, only the primary error is kept as the cause; the
                    // fallback's exception is dropped.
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

    class EmitIdleFlow2 {
        suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
            collector.emit(ApiResult.Loading)
        }
    }

    class EmitProgressFlow {
        suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
            collector.emit(ApiResult.Loading)
        }
    }

    class EmitResetFlow2 {
        suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
            collector.emit(ApiResult.Loading)
        }
    }

    class EmitEmptyFlow {
        suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
            collector.emit(ApiResult.Loading)
        }
    }

    /**
     * Same success and error mapping as SignInForSnsFlow, but the error payload type is
     * ErrorResponseDTO<Any> instead of the auth-specific one.
     */
    class OrdersUserInfoFlowBody(
        private val repository: ApiRepository,
        private val orderId: String,
        private val parameter: OrdersUserInfoParameter,
    ) {
        suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
            val response = try {
                repository.service.updateOrdersUserInfo(orderId, parameter)
            } catch (t: Throwable) {
                // Non-HTTP throwables skip body reading entirely and report code 0.
                when (t) {
                    is HttpException -> {
                        // An unreadable or unparsable error body falls back to an empty error object
                        val errData = runCatching {
                            // string() consumes the error body, so it can be read only once; a
                            // second read would not return the same content.
                            val errMsgJson = t.response()?.errorBody()?.string()
                            if (errMsgJson == null) {
                                parseErrorResponse("{}")
                            } else {
                                parseErrorResponse(errMsgJson)
                            }
                        }.getOrElse { parseErrorResponse("{}") }
                        // For example, a 409 response whose body parses emits HttpError(parsed
                        // body, 409); an unparsable body still emits code 409 with the empty
                        // object.
                        collector.emit(ApiResult.HttpError(errData, t.code()))
                    }

                    else -> collector.emit(
                        ApiResult.HttpError(
                            parseErrorResponse("{}"),
                            0
                        )
                    )
                }
                return
            }
            // Reached only when the service call returned normally.
            collector.emit(ApiResult.Success2(response))
        }

        // Parses the given JSON, retrying with "{}" when the primary input fails
        @OptIn(ExperimentalStdlibApi::class)
        private fun parseErrorResponse(json: String): ErrorResponseDTO<Any> {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter<ErrorResponseDTO<Any>>()
            // Same two-step parse as parseJson above: try the given input, then "{}", and throw
            // IllegalStateException only if both fail.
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
                        primaryError
                    )
                }
            }
        }
    }
}
