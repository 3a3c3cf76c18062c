package image

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage as CoilAsyncImage

/**
 * Loads [model] (an address or anything Coil takes) into the bounds, scaled by [contentScale];
 * [placeholderColor] fills the bounds behind it, so it shows while loading and where the image
 * leaves room.
 */
@Composable
fun AsyncImage(
    modifier: Modifier = Modifier,
    model: Any?,
    placeholderColor: Color = Color.Unspecified,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
) {
    CoilAsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = if (placeholderColor != Color.Unspecified) modifier.background(placeholderColor) else modifier,
        contentScale = contentScale,
    )
}
