/*
 * A Serializable link between journey segments, decoded by Moshi, with a combined vehicle name.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.ptp

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PTPSegmentConnectionDTO(
    val connectionLabel: String = "",
    val vehicleType: String = "",
    val vehicleReference: String = "",
    val isTransfer: Boolean = false,
    val connectingTime: String = ""
): Serializable{
    /**
     * Built on each read, not stored; vehicleType "Bus" and vehicleReference "42" give "Bus 42",
     * and two empty fields give a single space.
     */
    val trainName : String get() = "$vehicleType $vehicleReference"
}
