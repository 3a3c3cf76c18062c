package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage

/**
 * Remote image loaded from [url], cropped to fill its bounds by default, over [backgroundColor]
 * (none by default) while it loads or where it leaves the bounds uncovered.
 */
@Composable
fun Image(
    modifier: Modifier = Modifier,
    url: String?,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    backgroundColor: Color = Color.Unspecified,
) {
    AsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = if (backgroundColor == Color.Unspecified) modifier else modifier.background(backgroundColor),
        contentScale = contentScale,
    )
}
