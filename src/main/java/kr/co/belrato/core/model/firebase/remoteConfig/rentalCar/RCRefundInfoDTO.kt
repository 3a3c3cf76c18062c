/*
 * Holds main and secondary multilingual text, each defaulting to a freshly constructed
 * MultiLanguageDTO.
 */
package kr.co.belrato.core.model.firebase.remoteConfig.rentalCar

import kr.co.belrato.core.model.firebase.remoteConfig.MultiLanguageDTO

data class RCRefundInfoDTO(
    val info: MultiLanguageDTO = MultiLanguageDTO(),
    val subInfo: MultiLanguageDTO = MultiLanguageDTO()
)
