/*
 * Holds one room's price offer, with snake_case JSON keys mapped through Gson annotations and
 * extra flags kept outside the constructor.
 */
package kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices

import com.google.gson.annotations.SerializedName

data class ASPriceDTO(
    val name: String = "",
    var price: Double = 0.0,
    @SerializedName("room_id")
    val roomId: List<Long> = emptyList(),
    @SerializedName("target_url")
    val targetUrl: String = "",
    val remain: Int = 0,
    @SerializedName("source_table_name_key")
    val sourceTableNameKey: String = "",
    @SerializedName("attr_str")
    val attrStr: List<String> = emptyList(),
    val isAvailable: String = ""
) {
    /**
     * These three fields are declared in the class body, so data-class equals, hashCode, copy and
     * toString ignore them.
     */
    var isLowestPrice: Boolean = false
    var isMobileSpecials: Boolean = false
    var originPrice: Double = 0.0
}
