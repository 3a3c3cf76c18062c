package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import app.ui.content.HtmlContentView
import app.ui.utils.BindLifecycle
import app.typography.AppTheme

@Composable
fun WebViewContentView(
    modifier: Modifier = Modifier,
    content: String,
    height: Float = 14f,
    color: Color = AppTheme.colors.surface,
    onShowImage: (String) -> Unit,
    onClickWebUrl: (String) -> Unit,
    onPageLoaded: (() -> Unit)? = null
) {
    // Null until the first update runs, so lifecycle events before that are skipped by the safe
    // calls. A view can't be kept in saved state, so it is only remembered.
    val webView = remember {
        mutableStateOf<HtmlContentView?>(null)
    }

    // Forwards resume and pause to the content view.
    BindLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> webView.value?.resumeContent()
            Lifecycle.Event.ON_PAUSE -> webView.value?.pauseContent()
            else -> {}
        }
    }



    // update reruns on recomposition and reloads the content with the current arguments each time.
    AndroidView(
        factory = {
            HtmlContentView(it)
        },
        modifier = modifier.fillMaxWidth(),
        update = {
            webView.value = it
            it.loadContent(content, height, color, onShowImage, onClickWebUrl, onPageLoaded)
        }
    )
}
