package app.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kr.co.belrato.core.model.body.refund.orderGoods.RefundOTABody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import retrofit2.HttpException
import service.RailEuropeService

class WeldaLorRepository(
    private val service: RailEuropeService,
) {

    suspend fun requestOtaRefundAsync(
        eshopPassId: String,
        eshopRefundPassId: Long,
        reason: String,
        refundAmount: Long?,
    ): Flow<ApiResult<out Any?>> = flow {
        try {
            val response = service.requestPassRefund(
                eshopPassId,
                eshopRefundPassId,
                RefundOTABody(reason, refundAmount)
            )
            emit(ApiResult.Success(response))
        } catch (e: Throwable) {
            val errorResponse = if (e is HttpException) {
                runCatching {
                    // Reading or parsing the error body can fail; every failure path falls back to
                    // an instance parsed from "{}".
                    e.response()?.errorBody()?.string()?.let { parseErrorBody<ErrorResponseDTO<Any>>(it) }
                        ?: parseErrorBody<ErrorResponseDTO<Any>>("{}")
                }.getOrElse { parseErrorBody<ErrorResponseDTO<Any>>("{}") }
            } else {
                parseErrorBody<ErrorResponseDTO<Any>>("{}")
            }
            // Failures other than HttpException have no HTTP status, so they report code 0 with an
            // empty error DTO.
            emit(ApiResult.HttpError(errorResponse, if (e is HttpException) e.code() else 0))
        }
    }.onStart {
        // Loading is emitted before the request starts, so collectors always see it before Success
        // or HttpError.
        emit(ApiResult.Loading)
    }

    /**
     * Needed for Moshi's reified adapter<T>() extension.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> parseErrorBody(json: String): T {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter: JsonAdapter<T> = moshi.adapter<T>()

        return runCatching {
            adapter.fromJson(json)
                ?: throw IllegalArgumentException("Primary JSON string '$json' parsed to null by Moshi, but type T is non-nullable.")
        }.getOrElse { primaryError ->
            try {
                // Fall back to an empty instance
                adapter.fromJson("{}")
                    ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
            } catch (e: Exception) {
                // Thrown only when both the given JSON and "{}" fail, keeping the first failure as
                // the cause.
                throw IllegalStateException("Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$json', and fallback parsing for '{}' also failed.", primaryError)
            }
        }
    }
}
