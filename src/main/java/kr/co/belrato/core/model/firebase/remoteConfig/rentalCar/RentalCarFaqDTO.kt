/*
 * Groups RentalCarFaqContentDTO entries under a title; when no entries are given, the list is
 * empty.
 */
package kr.co.belrato.core.model.firebase.remoteConfig.rentalCar

data class RentalCarFaqDTO(
    val title: String = "",
    val contents: List<RentalCarFaqContentDTO> = emptyList()
)
