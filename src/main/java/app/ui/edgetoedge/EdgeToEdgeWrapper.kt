package app.ui.edgetoedge

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import app.booking.model.ThemeMode
import app.typography.AppTheme

/**
 * Applies the resolved bar style to the activity on every recomposition, so a theme change reaches
 * the system bars.
 */
@Composable
fun EdgeToEdgeContent(
    activity: ComponentActivity,
    themeMode: ThemeMode,
    packedColor: Color? = null,
    content: @Composable () -> Unit,
) {
    // 1) Determine effective dark mode bool
    val isDark = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }

    // 2) Decide the surface color
    //    Prefer the color passed in; otherwise fall back to the theme background.
    val packed: Color = packedColor ?: AppTheme.colors.background

    // 3) Convert Compose Color -> ARGB int for SystemBarStyle
    val containerArgb = packed.toArgb()

    // 4) Build the SystemBarStyle based on isDark
    val barStyle = if (isDark) {
        // The dark style draws light bar icons over the surface color.
        SystemBarStyle.dark(containerArgb)
    } else {
        // Using the same color for both scrims keeps the bars on the surface color even while the
        // system is in dark mode.
        SystemBarStyle.light(containerArgb, containerArgb)
    }

    // 5) Enable edge-to-edge with the chosen style
    activity.enableEdgeToEdge(
        statusBarStyle = barStyle,
        navigationBarStyle = barStyle
    )

    // 6) Provide app content; the wrapper will paint background + safe insets
    EdgeToEdgeWrapper(
        containerColor = packed,
        content = { content() }
    )
}

/**
 * Edge-to-edge wrapper:
 * - Draws the background across full bounds (even under status/nav bars)
 * - Applies system insets as padding on the INNER content
 */
@Composable
fun EdgeToEdgeWrapper(
    modifier: Modifier = Modifier,
    containerColor: Color = AppTheme.colors.background,
    content: @Composable () -> Unit
) {
    // The background comes before the inset padding, so it fills under the bars. imePadding then
    // adds only the keyboard space that safeDrawing has not already consumed.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(containerColor)
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding()
            .clip(RectangleShape)
    ) {
        content()
    }
}
