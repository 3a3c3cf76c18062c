package renbevan.model

import java.io.Serializable

/**
 * A Korean train station as the search form, the recent searches and deep links carry it: the
 * station code sent to the API and the name shown to the user.
 */
data class RenbevanStation(
    val code: String,
    val name: String,
) : Serializable
