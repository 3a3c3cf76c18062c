/*
 * Top-level voucher detail response with nullable wallet and logo URLs. The nested code, customer,
 * usage and reservation sections start as empty models, so they stay non-null when their keys are
 * absent.
 */
package kr.co.belrato.waug.model.renew.voucher.details

import com.google.gson.annotations.SerializedName

class VoucherDetailModel {
    @SerializedName("wallet_url")
    var walletUrl : String? = null
    @SerializedName("customer_info")
    var customerInfo = VoucherDetailCustomerInfoModel()
    @SerializedName("code_info")
    var codeInfo = VoucherDetailCodeInfoModel()
    @SerializedName("seller_logo")
    var sellerLogo : String? = null
    @SerializedName("how_to_use")
    var howToUse = VoucherDetailLabelValueModel()
    @SerializedName("reservation_details")
    var reservationDetails = VoucherDetailReservationDetailsModel()
}
