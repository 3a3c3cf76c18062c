/*
 * Generic API response envelope: status metadata, a count, a last-page flag and a nullable payload
 * of type T.
 */
package kr.co.belrato.waug.model.retrofit.internal.bases

import com.google.gson.annotations.SerializedName

open class BaseResponseModel<T> {
    var status: String = ""
    var serviceName: String = ""
    var version: String = ""
    var requestUri: String = ""
    var responseCode: String = ""
    var message: String = ""
    var count: Int = 0

    /**
     * Maps the JSON key lastPage onto this is-prefixed Kotlin property.
     */
    @SerializedName("lastPage")
    var isLastPage: Boolean = false
    var data: T? = null
}
