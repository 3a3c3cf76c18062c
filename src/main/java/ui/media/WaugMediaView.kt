/*
 * Renders one media item as a remote image or a video, chosen by its type, and renders nothing for
 * None. For video, a coroutine extracts the first frame into remembered state, where it serves as
 * a placeholder until the player draws over it. A disposal effect recycles that frame when the url
 * changes or the view leaves composition. The frame image and the player use the same width and
 * aspectRatio modifiers, so the frame lines up under the video.
 */
package ui.media

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import media.frame.VideoFrameExtractor
import app.ui.components.RemoteImage
import ui.lottie.LottieAnimationFromJson
import media.MediaViewData
import ui.exoPlayer.ExoPlayerView as ExoPlayerViewForUrl

@Composable
fun MediaContentView(
    modifier: Modifier = Modifier,
    mediaViewData: MediaViewData,
    autoPlay: Boolean = true,
    cornerRadius: Float,
    alignment: Alignment = Alignment.Center
) {
    when(mediaViewData.type) {
        MediaViewData.MediaType2.IMAGE -> {
            RemoteImage(
                modifier = modifier.aspectRatio(cornerRadius),
                model = mediaViewData.url,
                alignment = alignment
            )
        }
        MediaViewData.MediaType2.VIDEO -> {
            // Holds the extracted first frame. It is null until extraction finishes and is reset
            // to null on disposal.
            val bitmap = remember { mutableStateOf<Bitmap?>(null) }

            // Keyed on the url, so a new url restarts extraction at time 0 and the result replaces
            // the held frame.
            LaunchedEffect(mediaViewData.url) {
                val firstFrame = VideoFrameExtractor.extractFrame(mediaViewData.url, 0L)
                bitmap.value = firstFrame
            }

            DisposableEffect(mediaViewData.url) {
                onDispose {
                    // Clearing the state after recycling keeps the recycled bitmap from being
                    // handed to RemoteImage on a later recomposition.
                    bitmap.value?.recycle()
                    bitmap.value = null
                }
            }

            // Loading logo and the first frame are layered beneath the player
            Box(modifier = modifier.fillMaxWidth(), Alignment.TopStart) {

                LottieAnimationFromJson(
                    fileName = "logo_waug_lottie_gray.json",
                    modifier = Modifier
                        .size(164.dp)
                        .align(Alignment.Center)
                )

                bitmap.value?.let {
                    RemoteImage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(cornerRadius)
                            .align(Alignment.Center),
                        model = it
                    )
                }

                // clipToBounds keeps the video drawing inside the area sized for the frame image.
                ExoPlayerViewForUrl(
                    videoUrl = mediaViewData.url,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(cornerRadius)
                        .clipToBounds()
                        .align(Alignment.Center),
                    autoPlay = autoPlay
                )
            }
        }

        MediaViewData.MediaType2.None -> {}
    }
}
