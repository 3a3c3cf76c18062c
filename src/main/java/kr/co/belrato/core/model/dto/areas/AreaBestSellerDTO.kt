/*
 * Holds a best-seller area parsed by Moshi: an optional id, a type string, and contents grouped by
 * category, each category listing its GoodsDTO activities.
 */
package kr.co.belrato.core.model.dto.areas

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.activities.GoodsDTO

@JsonClass(generateAdapter = true)
data class AreaBestSellerDTO(
    val id: Long? = null,
    val type: String = "",
    val contents: List<AreaBestSellerContentDTO> = emptyList(),
) {
    /**
     * Generated adapters fill absent JSON fields with these zero and empty defaults.
     */
    @JsonClass(generateAdapter = true)
    data class AreaBestSellerContentDTO(
        val categoryId: Long = 0L,
        val categoryName: String = "",
        val activities: List<GoodsDTO> = emptyList(),
    )
}
