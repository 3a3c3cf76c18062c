/*
 * A Serializable place decoded by Moshi, whose type defaults to city.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.ptp

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PTPPlaceDTO(
    val type: String = "city",
    val code: String = "",
    val label: String = "",
    val countryLabel: String = ""
): Serializable {
    /**
     * Outside the constructor, so data-class equals, hashCode, copy and toString ignore it, and
     * copies reset it to false.
     */
    var isPopular: Boolean = false
}
