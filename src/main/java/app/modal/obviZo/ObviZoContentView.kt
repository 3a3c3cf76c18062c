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
import app.typography.MagazineTheme

@Composable
fun ObviZoContentView(
    modifier: Modifier = Modifier,
    viewData: ObviZo,
    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit
) {
    Column(modifier = modifier) {
        // The image URL uses the same WebView component as the HTML, so both share the image and
        // link callbacks.
        WebViewContentView(
            url = viewData.imageUrl,
            onShowImage = onShowImage,
            handleLink = handleLink
        )

        // The second block is only shown when there is extra content
        if (viewData.contentHtml.isNotEmpty()) {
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
                // contentHtml is passed through the url parameter and is never empty here.
                WebViewContentView(
                    url = viewData.contentHtml,
                    onShowImage = onShowImage,
                    handleLink = handleLink
                )
            }
        }
    }
}
