/*
 * The voucher code, with its type and data mapped from code_type and code_data.
 */
package kr.co.belrato.waug.model.renew.voucher.details

import com.google.gson.annotations.SerializedName

class VoucherDetailCodeInfoModel {
    var code = ""
    @SerializedName("code_type")
    var codeType = ""
    @SerializedName("code_data")
    var codeData = ""
}
