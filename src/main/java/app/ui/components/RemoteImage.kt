package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.typography.AppTheme
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade

/**
 * Remote image loaded from [url] (through Coil), cropped to fill its bounds by default. While it
 * loads, and when it fails, [placeholderColor] fills the bounds (unless [showPlaceholder] is
 * false); [tint], when given, recolours the image (single-colour icons).
 */
@Composable
fun RemoteImage(
    modifier: Modifier = Modifier,
    url: String?,
    placeholderColor: Color = AppTheme.colors.imagePlaceholder,
    contentScale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center,
    tint: Color? = null,
    showPlaceholder: Boolean = true,
    crossfade: Boolean = true,
    contentDescription: String? = null,
) {
    val placeholder = if (showPlaceholder) ColorPainter(placeholderColor) else null
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(url)
            .crossfade(crossfade)
            .build(),
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = placeholder,
        alignment = alignment,
        contentScale = contentScale,
        colorFilter = tint?.let { ColorFilter.tint(it) },
    )
}

/**
 * Any image Coil reads ([model]: a URL, a Uri, a Bitmap ...), laid out like the URL form;
 * [placeholderEnabled] shows the placeholder colour while it loads.
 */
@Composable
fun RemoteImage(
    modifier: Modifier = Modifier,
    model: Any?,
    contentScale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center,
    crossfade: Boolean = true,
    placeholderEnabled: Boolean = true,
    contentDescription: String? = null,
) {
    val placeholder = if (placeholderEnabled) ColorPainter(AppTheme.colors.imagePlaceholder) else null
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(model)
            .crossfade(crossfade)
            .build(),
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = placeholder,
        alignment = alignment,
        contentScale = contentScale,
    )
}
