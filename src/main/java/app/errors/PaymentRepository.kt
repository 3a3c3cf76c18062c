/*
 * Wraps four payment service calls in cold flows that report progress as ApiResult values. Each
 * flow emits Loading from onStart, then runs the service call on the IO dispatcher. A returned
 * value is emitted as Success, and a thrown error becomes one HttpError whose body toErrorResponse
 * and parseJson turn into a model. The flows share only the injected service, and each new
 * collection of a returned flow sends its request again.
 */
package app.errors

import app.payment.api.PaymentApi
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.body.payments.PayRequestBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import retrofit2.HttpException

class PaymentRepository(val service: PaymentApi) {
    /**
     * Collecting this flow sends the payment body once, and collectors see Loading followed by one
     * Success or HttpError.
     */
    fun submitPayment(payRequestBody: PayRequestBody) = flow {
        val data = try {
            service.requestPay(payRequestBody)
        } catch (e: Throwable) {
            // HTTP failures keep the server's status code, while any other thrown error is
            // reported with code 0, so collectors can tell the two apart.
            when (e) {
                is HttpException -> {
                    emit(
                        ApiResult.HttpError(
                            errorResponse = e.toErrorResponse(),
                            code = e.code()
                        )
                    )
                }

                else -> {
                    emit(
                        ApiResult.HttpError(
                            errorResponse = e.toErrorResponse(),
                            code = 0
                        )
                    )
                }
            }
            // The return gives the catch branch the type Nothing, so data keeps the service's
            // result type and no Success is emitted after an error.
            return@flow
        }
        emit(ApiResult.Success(data))
    }
        .onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * keyCode may be null and is passed to the service unchanged, together with the discount flag.
     */
    fun requestPayment(
        orderNumber: String,
        isDiscount: Boolean,
        keyCode: String?
    ) = flow {
        val data = try {
            service.fetchOrderPrice(orderNumber, isDiscount, keyCode)
        } catch (e: Throwable) {
            when (e) {
                is HttpException -> {
                    emit(
                        ApiResult.HttpError(
                            errorResponse = e.toErrorResponse(),
                            code = e.code()
                        )
                    )
                }

                else -> {
                    emit(
                        ApiResult.HttpError(
                            errorResponse = e.toErrorResponse(),
                            code = 0
                        )
                    )
                }
            }
            return@flow
        }
        emit(ApiResult.Success(data))
    }
        .onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * Asks the service for the price data of the given order number, using the same Loading then
     * result or error sequence.
     */
    fun fetchOrder(
        orderNumber: String
    ) = flow {
        val data = try {
            service.fetchOrderSuccessPrice(orderNumber)
        } catch (e: Throwable) {
            when (e) {
                is HttpException -> {
                    emit(
                        ApiResult.HttpError(
                            errorResponse = e.toErrorResponse(),
                            code = e.code()
                        )
                    )
                }

                else -> {
                    emit(
                        ApiResult.HttpError(
                            errorResponse = e.toErrorResponse(),
                            code = 0
                        )
                    )
                }
            }
            return@flow
        }
        emit(ApiResult.Success(data))
    }
        .onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    /**
     * Calls fetchPayPromotions with the possibly null id and wraps its result in the same way as
     * the other flows.
     */
    fun fetchPaymentStatus(
        id: Long?
    ) = flow {
        val data = try {
            service.fetchPayPromotions(id)
        } catch (e: Throwable) {
            when (e) {
                is HttpException -> {
                    emit(
                        ApiResult.HttpError(
                            errorResponse = e.toErrorResponse(),
                            code = e.code()
                        )
                    )
                }

                else -> {
                    emit(
                        ApiResult.HttpError(
                            errorResponse = e.toErrorResponse(),
                            code = 0
                        )
                    )
                }
            }
            return@flow
        }
        emit(ApiResult.Success(data))
    }
        .onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    // Reads the error body of an HTTP failure; anything else, or an unreadable body, yields an empty error model.
    private inline fun Throwable.toErrorResponse(): ErrorResponseDTO<Any?> =
        if (this is HttpException) {
            // runCatching covers both reading the body stream and parsing it. A null response or
            // body falls back to parsing "{}", so a missing or malformed body still yields the
            // empty model.
            runCatching {
                // string() reads the whole body and closes it, so the body can be read only once.
                response()?.errorBody()?.string()?.parseJson<ErrorResponseDTO<Any?>>()
                    ?: "{}".parseJson<ErrorResponseDTO<Any?>>()
            }.getOrElse { "{}".parseJson<ErrorResponseDTO<Any?>>() }
        } else {
            "{}".parseJson<ErrorResponseDTO<Any?>>()
        }

    // Parses the string, falling back to an empty JSON object if the primary parse fails.
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T : Any> String.parseJson(): T {
        // A new Moshi instance with the reflective Kotlin adapter is built on every call. That
        // adapter applies T's constructor defaults and nullability when fields are absent.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter<T>()
        // A null result, for example from the JSON literal "null", counts as a failure and moves
        // on to the fallback.
        return runCatching {
            adapter.fromJson(this)
                ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                // The fallback "{}" parses only if every property of T is nullable or has a
                // default. Otherwise the IllegalStateException below is thrown.
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // The cause attached is the primary parse error, so the fallback's own exception
                // is dropped.
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                    primaryError
                )
            }
        }
    }
}
