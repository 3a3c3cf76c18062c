/*
 * A title paired with an info string, both defaulting to empty strings.
 */
package kr.co.belrato.core.model.firebase.remoteConfig.rentalCar

data class RentalCarFaqContentDTO(
    val title: String = "",
    val info: String = ""
)
