/*
 * Pairs main and secondary multilingual text; because every property has a default, Kotlin
 * generates a no-argument constructor.
 */
package kr.co.belrato.core.model.firebase.remoteConfig.rentalCar

import kr.co.belrato.core.model.firebase.remoteConfig.MultiLanguageDTO

data class RCDeliveryServiceDTO(
    val info: MultiLanguageDTO = MultiLanguageDTO(),
    val subInfo: MultiLanguageDTO = MultiLanguageDTO()
)
