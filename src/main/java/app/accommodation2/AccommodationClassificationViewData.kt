/*
 * Holds a classification's optional id, display name and item count.
 */
package app.accommodation2

data class AccommodationClassificationViewData(
    val id: Long?,
    val name: String,
    val count: Int,
)
