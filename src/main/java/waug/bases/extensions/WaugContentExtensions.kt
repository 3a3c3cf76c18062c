package waug.bases.extensions

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.base.AppBaseActivity
import app.typography.AppTheme

/**
 * Sets Compose [content] wrapped in the app theme. An [AppBaseActivity] goes through
 * [setAppContent], so the user's theme mode applies; other activities draw edge to edge with the
 * system theme. [brush] fills the background behind the content.
 * [transparentStatusBar] lets the content draw under the status bar, which edge to edge does.
 */
fun ComponentActivity.setWaugContent(
    transparentStatusBar: Boolean = false,
    brush: Color? = null,
    content: @Composable () -> Unit
) {
    if (this is AppBaseActivity) {
        setAppContent(backgroundColor = brush, content = content)
        return
    }
    enableEdgeToEdge()
    setContent {
        AppTheme {
            if (brush != null) {
                Box(modifier = Modifier.fillMaxSize().background(brush)) { content() }
            } else {
                content()
            }
        }
    }
}
