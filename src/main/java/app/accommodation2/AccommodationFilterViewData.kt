/*
 * Pairs a filter's display name with its matching item count.
 */
package app.accommodation2

data class AccommodationFilterViewData(
    val name: String,
    val count: Int,
)
