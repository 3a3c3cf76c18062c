/*
 * Holds an error reply decoded by Moshi: an optional payload, a top-level message and status, and
 * a nested Error whose fields are all strings.
 */
package kr.co.belrato.core.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ErrorResponseDTO<E>(
    val data: E? = null,
    val message: String = "",
    val status: String = "",
    /**
     * 에러 응답 구조
     */
    val error: Error = Error(),
) {
    var statusCode: Int = 0

    @JsonClass(generateAdapter = true)
    data class Error(
        val errorCode: String = "",
        val message: String = "",
        val httpStatusCode: String = "",
    )
}
