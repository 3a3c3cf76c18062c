/*
 * Holds string constants for gender titles and ticketing options, grouped in nested objects for
 * qualified access.
 */
package kr.co.belrato.core.data.entity.weldaLor

object Constants {
    object Type {
        const val TITLE_OF_GENDER_MR = "MR"
        const val TITLE_OF_GENDER_MS = "MS"
    }

    object TicketingOption {
        const val TOD = "TOD"
        const val PAH = "PAH"
        const val M_PASS = "MPASS"
        const val ETK = "ETK"
        const val TICKET_LESS = "TICKETLESS"
    }

}
