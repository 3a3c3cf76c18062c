/*
 * Holds a train search result parsed by a Moshi-generated adapter: one Leg with a list of
 * IxroRenDTO solutions. Every field has a default, so absent JSON keys become empty, zero or
 * false.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.ptp.list

import com.squareup.moshi.JsonClass

import java.io.Serializable

import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.IxroRenDTO

@JsonClass(generateAdapter = true)
data class PTPTrainsSearchResultDTO(
    val searchId: String = "",
    val totalPrice: Double = 0.0,
    val leg: Leg = Leg(),
    val expirationDate: String = ""
) : Serializable {

    /**
     * Also Serializable, because Java serialization of the outer DTO needs every field type to be
     * serializable.
     */
    @JsonClass(generateAdapter = true)
    data class Leg(
        val originLabel: String = "",
        val destinationLabel: String = "",
        val departure: String = "",
        val directOnly: Boolean = false,
        val solutions: List<IxroRenDTO> = emptyList()
    ) : Serializable
}
