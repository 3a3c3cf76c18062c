/*
 * Moshi data classes with generated adapters model a JSON reply holding a list of vouchers and a
 * count. Every property has a default, so an absent key becomes an empty string, an empty list or
 * an empty nested object. LabelValue pairs a display label with its value and is reused across the
 * nested types, while CustomerInfo turns its option list into newline-separated text.
 */
package kr.co.belrato.core.model.php

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RaldeNixInfoDTO(
    val list: List<Voucher> = emptyList(),
    val cnt: Int = 0
) {

    /**
     * sellerLogo and walletUrl are the only nullable properties here, so an absent key gives null
     * rather than an empty string.
     */
    @JsonClass(generateAdapter = true)
    data class Voucher(
        @Json(name = "code_info") val codeInfo: CodeInfo = CodeInfo(),
        @Json(name = "customer_info") val customerInfo: CustomerInfo = CustomerInfo(),
        @Json(name = "how_to_use") val howToUse: LabelValue = LabelValue(),
        @Json(name = "reservation_details") val reservationDetails: ReservationDetails = ReservationDetails(),
        @Json(name = "seller_logo") val sellerLogo: String? = null,
        @Json(name = "wallet_url") val walletUrl: String? = null
    ) {
        @JsonClass(generateAdapter = true)
        data class CodeInfo(
            val code: String = "",
            @Json(name = "code_data") val codeData: String = "",
            @Json(name = "code_type") val codeType: String = ""
        )

        @JsonClass(generateAdapter = true)
        data class CustomerInfo(
            @Json(name = "agency_code") val agencyCode: String = "",
            @Json(name = "good_title") val goodTitle: String = "",
            val mobile: LabelValue = LabelValue(),
            val name: LabelValue = LabelValue(),
            val option: LabelArray = LabelArray(),
            val passport: LabelValue = LabelValue(),
            @Json(name = "visit_date") val visitDate: LabelValue = LabelValue()
        ) {
            /**
             * Joins the option values one per line, so ["A", "B"] gives "A\nB" and an empty list
             * gives "".
             */
            fun getOptionValueString(): String {
                return buildString {
                    option.value.forEach {
                        // isNotEmpty checks the builder, not the item, so no separator comes
                        // before the first value; with ["", "B"] the builder is still empty at
                        // "B", and the result is "B".
                        if (isNotEmpty()) appendLine()
                        append(it)
                    }
                }
            }
        }

        @JsonClass(generateAdapter = true)
        data class LabelValue(
            val label: String = "",
            val value: String = ""
        )

        @JsonClass(generateAdapter = true)
        data class LabelArray(
            val value: List<String> = emptyList()
        )

        @JsonClass(generateAdapter = true)
        data class ReservationDetails(
            val label: String = "",
            @Json(name = "emergency_address") val emergencyAddress: LabelValue = LabelValue(),
            @Json(name = "emergency_email") val emergencyEmail: LabelValue = LabelValue(),
            @Json(name = "emergency_phone") val emergencyPhone: LabelValue = LabelValue(),
            @Json(name = "emergency_extra_info") val emergencyExtraInfo: LabelValue = LabelValue(),
            @Json(name = "emergency_contact_label") val emergencyContactLabel: String = "",
            @Json(name = "reservation_details_memo") val reservationDetailsMemo: String = "",
            @Json(name = "order_info") val orderInfo: Any = Any()
        )
    }
}
