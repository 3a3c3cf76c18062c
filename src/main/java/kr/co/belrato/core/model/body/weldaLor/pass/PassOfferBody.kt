/*
 * Serializable data holder for a pass offer query, combining a place code, a traveler list, a
 * validity start date string and a family-card flag.
 */
package kr.co.belrato.core.model.body.weldaLor.pass

import java.io.Serializable

data class PassOfferBody(
    val place: Place,
    val travelers: List<Traveler>,
    val validityStartDate: String,
    val onlySwissFamilyCard: Boolean
) : Serializable {
    data class Traveler(
        var type: String = "ADULT",
        val age: Int? = null
    ) : Serializable {
        /**
         * Sets the age from the type: ADULT gives 30, SENIOR gives 65, and any other type gets
         * null.
         */
        constructor(type: String) : this(
            type = type,
            age = if (type == "ADULT") DEFAULT_AGE_ADULT
                  else if (type == "SENIOR") DEFAULT_AGE_SENIOR
                  else null
        )

        /**
         * True only for a YOUTH traveler whose age is null.
         */
        fun isInvalidYouthAge(): Boolean = type == "YOUTH" && age == null
        companion object {
            const val DEFAULT_AGE_ADULT: Int = 30
            const val DEFAULT_AGE_SENIOR: Int = 65
        }
    }

    data class Place(val code: String) : Serializable
}
