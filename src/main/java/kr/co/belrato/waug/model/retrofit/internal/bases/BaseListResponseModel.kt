package kr.co.belrato.waug.model.retrofit.internal.bases

import com.google.gson.annotations.SerializedName

/**
 * The envelope of an answer whose data is a list: the same fields as [BaseResponseModel], with
 * the items in [data] (empty when the answer holds none).
 */
open class BaseListResponseModel<T> {
    var status: String = ""
    var serviceName: String = ""
    var version: String = ""
    var requestUri: String = ""
    var responseCode: String = ""
    var message: String = ""
    var count: Int = 0

    @SerializedName("lastPage")
    var isLastPage: Boolean = false
    var data: ArrayList<T> = arrayListOf()
}
