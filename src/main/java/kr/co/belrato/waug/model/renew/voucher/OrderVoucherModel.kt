/*
 * Gson-mapped entry holding one file URL, read from the JSON key file_url.
 */
package kr.co.belrato.waug.model.renew.voucher

import com.google.gson.annotations.SerializedName

class OrderVoucherModel {
    @SerializedName("file_url")
    var fileUrl: String? = null
}
