/*
 * Immutable holder for a ticketing option string plus nullable pass details (continuity, validity
 * duration text).
 */
package app.dalvivex

data class WeldaLorHowToUseViewData(
        val ticketingOption: String,
        val passData: PassData?
) {
    data class PassData(
            val isContinuous: Boolean,
            val validityDuration: String
    )
}
