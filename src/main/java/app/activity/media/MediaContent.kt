/*
 * Renders one gallery media item inside a clickable box. Short and video items go to an ExoPlayer
 * view that always loops and takes the caller's autoplay flag and corner radius, while image items
 * go to a plain URL image. The click handler sits on the outer box, so a tap anywhere on the media
 * reaches onClick.
 */
package app.activity.media

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.roundedRippleClickable
import gallery.model.MediaGallery
import ui.exoPlayer.ExoPlayerViewForUrl
import ui.image.UrlImage

@Composable
internal fun MediaContent(
    modifier: Modifier = Modifier,
    content: MediaGallery.MediaItem,
    autoplay: Boolean,
    cornerRadius: Dp = Dp.Unspecified,
    onClick: () -> Unit,
) {
    // The ripple always gets 0.dp, whatever cornerRadius is, so cornerRadius only reaches the
    // player views.
    Box(
        modifier = modifier.roundedRippleClickable(0.dp, onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        when (content) {
            is MediaGallery.MediaItem.ShortItem -> {
                ExoPlayerViewForUrl(
                    modifier = Modifier.fillMaxWidth(),
                    url = content.url,
                    autoplay = autoplay,
                    looping = true,
                    cornerRadius = cornerRadius,
                )
            }

            is MediaGallery.MediaItem.VideoItem -> {
                // Same call as the ShortItem branch, so short and video items look and behave
                // alike here.
                ExoPlayerViewForUrl(
                    modifier = Modifier.fillMaxWidth(),
                    url = content.url,
                    autoplay = autoplay,
                    looping = true,
                    cornerRadius = cornerRadius,
                )
            }

            is MediaGallery.MediaItem.ImageItem -> {
                // Images ignore both autoplay and cornerRadius.
                UrlImage(
                    modifier = Modifier.fillMaxWidth(),
                    url = content.url,
                )
            }
        }
    }
}
