/*
 * Wraps the email auth code request in a cold Flow that emits one ApiResult per collection when
 * the call succeeds or an error body can be parsed. A successful service call emits
 * ApiResult.Success with the response. Any thrown failure becomes ApiResult.HttpError carrying a
 * parsed ErrorResponseDTO. An HttpException uses its error body and status code, while any other
 * exception parses "{}" and reports status 0.
 */
package app.network.error

import app.network.api.ApiService
import result.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.body.members.EmailAuthCodeBody
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

/**
 * The opt-in covers Moshi's reified adapter() call below.
 */
@OptIn(ExperimentalStdlibApi::class)
fun emailAuthCodeRequestFlow(
    repository: ApiRepository,
    email: String,
    authCode: String
) = flow {
    // Exceptions from the service call are captured here and routed to onFailure instead of ending
    // the flow.
    runCatching {
        val service: ApiService = repository.service
        val response = service.sendEmailAuthCode(
            EmailAuthCodeBody(
                email = email,
                authCode = authCode
            )
        )
        response
    }.onSuccess { response ->
        // Exception이 없으며 서버에 정상적으로 전달했을 경우
        emit(ApiResult.Success(response))
    }.onFailure { e ->
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        // The adapter is built again on every failure, using reflection-based Kotlin support.
        val adapter: JsonAdapter<ErrorResponseDTO<Any>> = moshi.adapter()

        // Parses the given JSON, falling back to "{}"; if both fail, the primary parsing error is the cause
        fun parseErrorResponse(jsonString: String): ErrorResponseDTO<Any> =
            runCatching {
                adapter.fromJson(jsonString)
                    ?: throw IllegalArgumentException("Primary JSON string '$jsonString' parsed to null by Moshi, but type T is non-nullable.")
            }.getOrElse { parsingException ->
                val fallbackJsonString = "{}"
                // Whether parsing "{}" succeeds depends on ErrorResponseDTO accepting an empty
                // object; if it does not, the IllegalStateException keeps the primary error as its
                // cause.
                try {
                    adapter.fromJson(fallbackJsonString)
                        ?: throw IllegalArgumentException("Fallback JSON string '$fallbackJsonString' parsed to null by Moshi, but type T is non-nullable.")
                } catch (fallbackParsingException: Exception) {
                    throw IllegalStateException(
                        "Failed to convert JSON string to model of type ${ErrorResponseDTO::class.java.simpleName}. " +
                            "Primary parsing failed for input: '$jsonString', and fallback parsing for '{}' also failed.",
                        parsingException
                    )
                }
            }

        if (e is HttpException) {
            // Reading the body or parsing it can throw; any such exception falls back to "{}". For
            // example, an HTML body on a 500 gives the empty DTO with code 500.
            val parsedErrorResponse = runCatching {
                val tmpJsonString = e.response()?.errorBody()?.string()
                tmpJsonString?.let { parseErrorResponse(it) } ?: parseErrorResponse("{}")
            }.getOrElse {
                parseErrorResponse("{}")
            }

            emit(ApiResult.HttpError(parsedErrorResponse, e.code()))
        } else {
            // If "{}" cannot be parsed, this throws out of the flow and nothing is emitted.
            val parsedErrorResponse = parseErrorResponse("{}")
            // http에러가 아닌 경우에는 httpStatusCode를 0으로 대치한다
            emit(ApiResult.HttpError(parsedErrorResponse, 0))
        }
    }
}
