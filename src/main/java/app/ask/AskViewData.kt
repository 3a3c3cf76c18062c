package app.ask

/**
 * Holds both values as plain strings; nothing here formats or validates them.
 */
data class AskViewData(
    val waugPhoneNumber: String,
    val businessHour: String,
)
