/*
 * Holds the phone number and business hours for the ask screen.
 */
package app.ask

data class AskViewData(
    val phoneNumber: String,
    val businessHour: String,
)
