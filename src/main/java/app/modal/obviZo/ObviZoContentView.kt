package app.modal.obviZo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import app.color.PackedColor
import app.ui.components.WebViewContentView
import app.ui.edgetoedge.roundedBackground
import app.typography.AppTheme as MagazineTheme
import notice.BeSureToKnow as ObviZo

@Composable
fun ObviZoContentView(
    modifier: Modifier = Modifier,
    viewData: ObviZo,
    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit
) {
    Column(modifier = modifier) {
        // The notice and the point text use the same WebView component, so both share the image
        // and link callbacks.
        WebViewContentView(
            content = viewData.content,
            onShowImage = onShowImage,
            onClickWebUrl = handleLink
        )

        // The second block is only shown when there is extra content
        if (viewData.point.isNotEmpty()) {
            // The gradient card fills the width. Padding comes after roundedBackground, so the
            // gradient also covers the 20/16 dp inset.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .roundedBackground(
                        cornerRadius = 12.dp,
                        startColor = MagazineTheme.colors.gradientStart.toArgb(),
                        endColor = MagazineTheme.colors.gradientEnd.toArgb()
                    )
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The point text is never empty here.
                WebViewContentView(
                    content = viewData.point,
                    onShowImage = onShowImage,
                    onClickWebUrl = handleLink
                )
            }
        }
    }
}
