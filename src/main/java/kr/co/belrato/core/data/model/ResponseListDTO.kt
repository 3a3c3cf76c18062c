/*
 * Holds a paged list response for Gson, with a default for every field.
 */
package kr.co.belrato.core.data.model

import com.google.gson.annotations.SerializedName

/**
 * The data field stays nullable, so a missing list differs from an empty one.
 */
data class ResponseListDTO<T: Any>(
    val status: String = "",
    val serviceName: String = "",
    val version: String = "",
    val requestUri: String = "",
    @SerializedName("lastPage")
    val isLastPage: Boolean = false,
    val responseCode: String = "",
    val data: List<T>? = null,
    val message: String = "",
    val count: Int = 0
)
