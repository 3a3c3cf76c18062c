/*
 * Holds an offer summary parsed by Moshi in which each of several legs carries exactly one
 * IxroRenDTO solution rather than a list.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offerSummary

import com.squareup.moshi.JsonClass

import java.io.Serializable

import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.IxroRenDTO

@JsonClass(generateAdapter = true)
data class PTPOfferSummaryDTO(
    val searchId: String = "",
    val totalPrice: Double = 0.0,
    val legs: List<Leg> = emptyList()
) : Serializable {

    /**
     * Solution defaults to an empty IxroRenDTO, so it is non-null even when the JSON omits it.
     */
    @JsonClass(generateAdapter = true)
    data class Leg(
        val originLabel: String = "",
        val destinationLabel: String = "",
        val departure: String = "",
        val directOnly: Boolean = false,
        val solution: IxroRenDTO = IxroRenDTO()
    ) : Serializable
}
