package waug.bases.extensions

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat
import app.base.AppBaseActivity
import app.booking.model.ThemeMode
import app.typography.AppTheme

/** When the keyboard closes, the focused field gives up its focus. */
fun keyboardVisibilityEffect(focusManager: FocusManager, keyboardVisible: State<Boolean>) {
    if (!keyboardVisible.value) focusManager.clearFocus()
}

/**
 * The screen's content over its background (the theme's background when none is given), with
 * dark system-bar icons on a light theme and light ones on a dark theme.
 */
@Composable
fun KeyboardContentLayout(
    activity: AppBaseActivity,
    backgroundColor: Color?,
    themeMode: State<ThemeMode>,
    content: @Composable () -> Unit,
) {
    val dark = when (themeMode.value) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    SideEffect {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).apply {
            isAppearanceLightStatusBars = !dark
            isAppearanceLightNavigationBars = !dark
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor ?: AppTheme.colors.background)
    ) {
        content()
    }
}
