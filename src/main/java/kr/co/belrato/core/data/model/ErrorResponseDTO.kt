/*
 * Models a server error body; every field has a default, so an empty JSON object still parses into
 * a model.
 */
package kr.co.belrato.core.data.model

data class ErrorResponseDTO(
    val message: String = "",
    var statusCode: Int = 0,
    val status: String = "",
    val count: Int = 0,
    val version: String = "",
    val uri: String = "",
    val service: String = "",
    val error: Error = Error(),
    val isLastPage: Boolean =false
) {
    data class Error(
        val errorCode: String = "",
        val message: String = "",
        val httpStatusCode: String = "",
    )
}
