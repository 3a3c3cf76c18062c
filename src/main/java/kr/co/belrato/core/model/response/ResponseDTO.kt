/*
 * Generic success envelope decoded by Moshi around a typed data payload, with paging and count
 * fields; every field has a default, so missing keys are tolerated.
 */
package kr.co.belrato.core.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseDTO<T>(
    val status: String = "",
    val serviceName: String = "",
    val version: String = "",
    val requestUri: String = "",
    @Json(name = "lastPage") val isLastPage: Boolean = false,
    val responseCode: String = "",
    val data: T? = null,
    val message: String = "",
    val count: Int = 0,
)
