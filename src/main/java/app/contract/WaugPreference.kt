package app.contract

import app.booking.model.ThemeMode
import kotlinx.coroutines.flow.Flow

/** The user's app settings: light/dark theme, language and currency. */
interface WaugPreference {
    fun observeThemeMode(): Flow<ThemeMode>
    fun getThemeMode(): ThemeMode
    fun setThemeMode(mode: ThemeMode)
    fun getLanguageTag(): String
    fun getCurrencyCode(): String
}
