/*
 * Moshi-parsed list of pass types; absent JSON keys fall back to empty defaults.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.codes

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CodesWeldaLorDataDTO(
    val passTypes: List<PassType> = emptyList(),
) : Serializable {
    /**
     * Serializable too, because serializing the outer object writes every element of its list.
     */
    @JsonClass(generateAdapter = true)
    data class PassType(
        val id: String = "",
        val imageUrl: String = "",
        val label: String = "",
    ) : Serializable
}
