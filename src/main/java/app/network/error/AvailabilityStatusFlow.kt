/*
 * Fetches one page of a member's coupons for an order number, filtered to available or unavailable
 * status, and emits the outcome as a single ApiResult from a cold flow. Each collection of the
 * flow makes one service call, using the member index and access token held in the repository's
 * preferences. HTTP failures become an HttpError carrying the parsed error body and the status
 * code, and any other failure becomes an HttpError with code 0. Error bodies are decoded by a
 * Moshi-based parsing helper, which retries with an empty JSON object when the input cannot be
 * decoded.
 */
package app.network.error

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrato.core.model.response.ErrorResponseDTO
import mh.ApiResult
import retrofit2.HttpException

class AvailabilityStatusFlow(
    private val repository: WaugRepository,
    private val orderNumber: String,
    private val isAvailable: Boolean,
    private val page:Int,
    private val size :Int
){

    // 쿠폰 상태별 불러오기
    fun toFlow() :Flow<ApiResult> =flow {
        val result: ApiResult = try {

                ApiResult.Success2<CouponPagedList>(
                    repository.service.fetchMemberCouponsByOrderNumber(
                    orderNumber = orderNumber,
                        couponStatus = if (isAvailable) "AVAILABLE" else "UNAVAILABLE",
                        memberIdx = repository.waugPreference.memberIdx,
                        accessToken =  repository.waugPreference.accessToken,
                        page = page,
                        size=size
                )
                )

        }catch (e: Throwable){
            if (e is HttpException) {
                // Falls back to an empty error body if reading or parsing the error body fails
                val errorBody = runCatching {
                    // A missing response or a missing error body is read as "{}".
                    val errorContent =  e.response()?.errorBody()?.string() ?: "{}"
                    errorContent.parsing<ErrorResponseDTO<Any>>()
                }.getOrElse { "{}".parsing() }

                ApiResult.HttpError<ErrorResponseDTO<Any>>(
                    body = errorBody,
                    code = e.code()
                )
            }else {
                // Code 0 separates failures that carried no HTTP status from real HTTP errors.
                ApiResult.HttpError<ErrorResponseDTO<Any>>(
                    body = "{}".parsing(),
                    code = 0
                )
            }
        }
        emit(result)
    }
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> String.parsing(): T {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonString: String = this

        val jsonAdapter = moshi.adapter<T>()

        return try {
            val parsedObject = jsonAdapter.fromJson(jsonString)

            requireNotNull(parsedObject) {
                "Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable."
            }
        } catch (e: Throwable) {
            // If the input is malformed or decodes to null, the same adapter is tried again on
            // "{}", so a type whose constructor needs no JSON fields still yields an object. If
            // that also fails, the first exception is wrapped in an IllegalStateException.
            try {
                val parsedObjectWithDefault = jsonAdapter.fromJson("{}")
                requireNotNull(parsedObjectWithDefault) {
                    "Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable."
                }
            } catch (fallbackEx: Exception) {
                throw IllegalStateException(
                    "Failed to convert JSON string to model of type ${T::class.java.simpleName}. " +
                            "Primary parsing failed for input: '$jsonString', and fallback parsing for '{}' also failed.",
                    e
                )
            }
        }
    }
}
