package common.effect

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import app.typography.AppTheme

/**
 * Keeps the status bar icons readable over the screen's top bar: dark icons on a light background,
 * light icons on a dark one. Outside an activity (e.g. a preview) it does nothing.
 */
@Composable
fun StatusBarEffect() {
    val view = LocalView.current
    val lightBackground = AppTheme.colors.backgroundPrimary.luminance() > 0.5f
    SideEffect {
        val window = view.context.findActivity()?.window ?: return@SideEffect
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = lightBackground
    }
}

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
