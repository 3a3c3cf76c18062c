/*
 * Gson-mapped model of a voucher list response, holding the vouchers and a count. Each Voucher
 * nests code, customer, how-to-use and reservation sections, and @SerializedName maps the
 * snake_case JSON keys onto camelCase properties. Every constructor parameter has a default, so
 * Kotlin generates a no-arg constructor that Gson can use, and keys absent from the JSON keep
 * those defaults. CustomerInfo also turns its fields into display-ready pairs and text.
 */
package kr.co.belrato.core.data.model.php

import com.google.gson.annotations.SerializedName

/**
 * cnt is read from the payload as sent and is never compared with list.size.
 */
data class RaldeNixInfoDTO(
    val list: List<Voucher> = emptyList(),
    val cnt: Int = 0
) {
    data class Voucher(
        @SerializedName("code_info") val codeInfo: CodeInfo = CodeInfo(),
        @SerializedName("customer_info") val customerInfo: CustomerInfo = CustomerInfo(),
        @SerializedName("how_to_use") val howToUse: LabelValue = LabelValue(),
        @SerializedName("reservation_details") val reservationDetails: ReservationDetails = ReservationDetails(),
        @SerializedName("seller_logo") val sellerLogo: String? = null,
        @SerializedName("wallet_url") val walletUrl: String? = null
    ) {
        data class CodeInfo(
            val code: String = "",
            @SerializedName("code_data") val codeData: String = "",
            @SerializedName("code_type") val codeType: String = ""
        )
        data class CustomerInfo(
            @SerializedName("agency_code") val agencyCode: String = "",
            @SerializedName("good_title") val goodTitle: String = "",
            val mobile: LabelValue = LabelValue(),
            val name: LabelValue = LabelValue(),
            val option: LabelArray = LabelArray(),
            val passport: LabelValue = LabelValue(),
            @SerializedName("visit_date") val visitDate: LabelValue = LabelValue()
        ) {
            /**
             * Pairs come out in the fixed order name, mobile, visit date, passport, and any entry
             * whose value is empty is dropped; with only an empty passport value, three pairs
             * remain.
             */
            fun getInfoList(): List<Pair<String, String>> = listOf(name, mobile, visitDate, passport)
                .map { it.label to it.value }
                .filter { it.second.isNotEmpty() }
            // A separator is only added once something has been written, so leading empty values add no newline
            fun getOptionValueString(): String = StringBuilder().apply {
                for (s in option.value) {
                    // Empty strings between non-empty ones still add a newline, so ["A", "", "B"]
                    // yields "A\n\nB", a blank middle line.
                    if (isNotEmpty()) {
                        append("\n")
                    }
                    append(s)
                }
            }.toString()
        }
        data class ReservationDetails(
            val label: String = "",
            @SerializedName("emergency_address") val emergencyAddress: LabelValue = LabelValue(),
            @SerializedName("emergency_email") val emergencyEmail: LabelValue = LabelValue(),
            @SerializedName("emergency_phone") val emergencyPhone: LabelValue = LabelValue(),
            @SerializedName("emergency_contact_label") val emergencyContactLabel: String = "",
            @SerializedName("reservation_details_memo") val reservationDetailsMemo: String = "",
            @SerializedName("order_info") val orderInfo: LinkedHashMap<String, String> = LinkedHashMap()
        )
        data class LabelValue(val label: String = "", val value: String = "")
        data class LabelArray(val value: List<String> = emptyList())
    }
}
