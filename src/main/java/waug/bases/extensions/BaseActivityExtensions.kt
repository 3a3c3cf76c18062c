/*
 * Sets up an activity's Compose content: edge-to-edge drawing, optionally hidden system bars, and
 * then a themed tree whose theme mode comes from the activity's AppBaseViewModel. Keyboard
 * visibility is derived from the IME bottom inset, and an effect restarts each time it flips.
 */
package waug.bases.extensions

import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.ui.unit.Density
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import viewmodel.AppBaseViewModel
import app.base.AppBaseActivity
import app.booking.model.ThemeMode
import app.typography.AppTheme

@Composable
fun isKeyboardVisibleState(): State<Boolean> {
    val density = LocalDensity.current
    val imeInsets = WindowInsets.ime
    // remember has no keys, so the density and insets from the first composition are kept. The
    // value is true while the bottom inset is above 0 px.
    val keyboardInsets = remember { derivedStateOf { isKeyboardOpen(imeInsets, density) } }

    return keyboardInsets
}

private fun isKeyboardOpen(insets: WindowInsets, density: Density): Boolean =
    insets.getBottom(density) > 0

fun AppBaseActivity.setAppContent(
    hideSystemBars: Boolean = false,
    backgroundColor: Color? = null,
    content: @Composable () -> Unit
) {
    enableEdgeToEdge()

    // Hidden bars reappear briefly on a swipe from the screen edge and then hide again.
    if (hideSystemBars) {
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    setContent {
        KeyboardStateContent.renderContent(this, backgroundColor, content)
    }
}

object KeyboardStateContent {
    private fun isKeyboardVisible(state: State<Boolean>): Boolean = state.value

    private fun getKeyboardInsets(state: State<ThemeMode>): ThemeMode = state.value

    @Composable
    fun renderContent(
        activity: AppBaseActivity,
        backgroundColor: Color?,
        content: @Composable () -> Unit
    ) {
        val keyboardVisibleState = isKeyboardVisibleState()
        val overlayHost = LocalFocusManager.current

        // ViewModelProvider on the activity returns the instance scoped to that activity. The
        // theme mode is collected only while the lifecycle is at least started.
        val appKeyboardInsets = ViewModelProvider(activity)[AppBaseViewModel::class.java].themeMode.collectAsStateWithLifecycle()

        val keyboardVisible = isKeyboardVisible(keyboardVisibleState)
        // The effect is keyed on the Boolean, so it is cancelled and relaunched on every open or
        // close. It gets the State rather than the value, so it can read later changes.
        LaunchedEffect(keyboardVisible) {
            keyboardVisibilityEffect(overlayHost, keyboardVisibleState)
        }

        AppTheme(
            themeMode = getKeyboardInsets(appKeyboardInsets)
        ) {
            KeyboardContentLayout(activity, backgroundColor, appKeyboardInsets) {
                content()
            }
        }
    }
}
