package app.ui.wrapper

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.typography.AppTheme

/**
 * Hands the app theme's colours to the Material components inside [content] (containers, content
 * and outline colours), so a Material TabRow, Divider or Tab that is given no colour of its own
 * follows the app's light or dark palette.
 */
@Composable
fun ContentWrapper(content: @Composable () -> Unit) {
    val colors = AppTheme.colors
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(
            primary = colors.primary,
            onPrimary = colors.onPrimary,
            secondary = colors.secondary,
            background = colors.background,
            onBackground = colors.textPrimary,
            surface = colors.surface,
            onSurface = colors.textPrimary,
            surfaceVariant = colors.surfaceVariant,
            onSurfaceVariant = colors.textSecondary,
            outline = colors.border,
            outlineVariant = colors.divider,
            error = colors.error,
        ),
        content = content,
    )
}
