/*
 * Reservation section of a voucher detail: a label, a memo, the order-info map, and three
 * emergency contact pairs under their own heading label.
 */
package kr.co.belrato.waug.model.renew.voucher.details

import com.google.gson.annotations.SerializedName

class VoucherDetailReservationDetailsModel {
    var label = ""

    @SerializedName("reservation_details_memo")
    var reservationDetailsMemo = ""
    /**
     * LinkedHashMap keeps the JSON key order, so orderInfoString lists rows as they were received.
     * {"Room": "A", "Qty": "2"} gives "Room : A<br>Qty : 2", and an empty map gives an empty
     * string.
     */
    @SerializedName("order_info")
    var orderInfo = LinkedHashMap<String, String>()
    @SerializedName("emergency_contact_label")
    var emergencyContactLabel = ""
    @SerializedName("emergency_phone")
    var emergencyPhone = VoucherDetailLabelValueModel()
    @SerializedName("emergency_email")
    var emergencyEmail = VoucherDetailLabelValueModel()
    @SerializedName("emergency_address")
    var emergencyAddress = VoucherDetailLabelValueModel()

    /** The order-info rows as HTML for the older voucher page: one "title : value" line each. */
    val orderInfoString: String
        get() = orderInfo.entries.joinToString("<br>") { "${it.key} : ${it.value}" }
}
