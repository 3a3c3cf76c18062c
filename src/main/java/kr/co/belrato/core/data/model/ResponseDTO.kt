/*
 * Generic envelope of a server response where any missing field falls back to its default. The
 * toNetworkState helpers treat a null data as an error.
 */
package kr.co.belrato.core.data.model

import com.google.gson.annotations.SerializedName

data class ResponseDTO<T>(
    val status: String = "",
    val serviceName: String = "",
    val version: String = "",
    val requestUri: String = "",
    @field:SerializedName("lastPage")
    val isLastPage: Boolean = false,
    val responseCode: String = "",
    val data: T? = null,
    val message: String = "",
    val count: Int = 0
)
