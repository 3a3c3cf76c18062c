/*
 * Holds an option id with its selected data as a string.
 */
package app.reserve2

data class ReserveDetailRequiredValue(
    val optionId: Long,
    val selectedData: String
)
