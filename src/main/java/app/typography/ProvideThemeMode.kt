package app.typography

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.booking.model.ThemeMode

/**
 * Runs [content] with the palette of [mode] (LIGHT or DARK whatever the system says, SYSTEM
 * following it), keeping the surrounding typography: a part of a screen can so stay light inside
 * a dark screen.
 */
@Composable
fun ProvideThemeMode(
    mode: ThemeMode,
    content: @Composable () -> Unit
) {
    val isDark = when (mode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    CompositionLocalProvider(
        LocalAppColors provides if (isDark) darkAppColors() else lightAppColors(),
        content = content
    )
}
