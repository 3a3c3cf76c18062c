/*
 * Traveler request body that presets age from the type it passes to PassTraveler.
 */
package kr.co.belrato.core.data.model.request.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassTraveler

class PassTravelerBody(type: String) : PassTraveler(type = type) {
    /**
     * For example, "SENIOR" sets age to 65, while any unmatched type, including different casing,
     * sets null.
     */
    init {
        // 타입별 기본 나이
        age = when (type) {
            "ADULT" -> DEFAULT_AGE_ADULT
            "SENIOR" -> DEFAULT_AGE_SENIOR
            else -> null
        }
    }

    companion object {
        const val DEFAULT_AGE_ADULT = 30
        const val DEFAULT_AGE_SENIOR = 65
    }
}
