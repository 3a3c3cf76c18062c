package image

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder

/**
 * Remote image loaded from [url], cropped to fill its bounds by default. [backgroundColor] shows
 * while it loads (when [showLoading]) and wherever the image leaves the bounds uncovered; it fades
 * in when [crossfade]. [placeholder] and [error] are drawable resources shown while loading and
 * when loading fails.
 */
@Composable
fun NetworkImage(
    modifier: Modifier = Modifier,
    url: String?,
    backgroundColor: Color = Color.Unspecified,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    crossfade: Boolean = true,
    showLoading: Boolean = true,
    placeholder: Int? = null,
    error: Int? = null,
) {
    val request = ImageRequest.Builder(LocalContext.current)
        .data(url)
        .crossfade(crossfade)
        .apply { if (placeholder != null) this.placeholder(placeholder) }
        .apply { if (error != null) this.error(error) }
        .build()
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = if (showLoading && backgroundColor != Color.Unspecified) modifier.background(backgroundColor) else modifier,
        contentScale = contentScale,
    )
}
