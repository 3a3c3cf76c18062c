package app.booking.model

/**
 * The app's light/dark setting. [value] is what the settings store keeps; [SYSTEM] follows the
 * device.
 */
enum class ThemeMode(val value: Int) {
    SYSTEM(0),
    LIGHT(1),
    DARK(2);

    companion object {
        /** Unknown stored values fall back to [SYSTEM]. */
        fun fromValue(value: Int): ThemeMode = entries.firstOrNull { it.value == value } ?: SYSTEM
    }
}
