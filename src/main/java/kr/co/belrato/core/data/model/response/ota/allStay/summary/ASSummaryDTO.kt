/*
 * Holds a summary response as a total count plus a list of sections, each parsed by Gson.
 */
package kr.co.belrato.core.data.model.response.ota.allStay.summary

import com.google.gson.annotations.SerializedName

data class ASSummaryDTO(
    val cnt: Int = 0,
    val sections: List<Section> = emptyList()
) {
    data class Section(
        val name: String = "",
        val count: Int = 0,
        @SerializedName("count_rearrange")
        val countRearrange: Int = 0,
        @SerializedName("allstay_hotel_type")
        val allStayHotelType: List<Int> = emptyList(),
        val order: Int = 0
    )
}
