/*
 * Renders a media3 Player onto a Compose texture surface. A URL-driven overload gets its player
 * from rememberPlayerState, ties play and pause to the host lifecycle, and can show a mute toggle.
 * That overload draws the video by calling the Player overload inside a Box, with the icon aligned
 * to the bottom end. One float state holds the volume, and both the effect and the toggle use it,
 * so a tap updates the icon and the player volume together.
 */
package ui.exoPlayer

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.Player
import androidx.media3.ui.compose.PlayerSurface
import androidx.media3.ui.compose.SURFACE_TYPE_TEXTURE_VIEW
import androidx.media3.ui.compose.modifiers.resizeWithContentScale
import androidx.media3.ui.compose.state.rememberPresentationState
import app.player.rememberPlayerState
import app.res2.DrawableResources
import lifecycle.LifecycleEventHandler
import media.ScaleMode
import app.ui.edgetoedge.rippleClickable

@Composable
fun ExoPlayerView(
    modifier: Modifier = Modifier,
    player: Player,
    scale: ScaleMode = ScaleMode.Zoom,
) {
    val presentationState = rememberPresentationState(player)
    // Zoom maps to Crop, which fills the box and trims overflow. Fit shows the whole frame inside
    // it, sized from the video's dp size.
    val surfaceModifier = Modifier.resizeWithContentScale(
        contentScale = when (scale) {
            ScaleMode.Zoom -> ContentScale.Crop
            ScaleMode.Fit -> ContentScale.Fit
        },
        sourceSizeDp = presentationState.videoSizeDp,
    )
    // The surface stays invisible while it has to be covered
    val alphaState = animateFloatAsState(
        targetValue = if (presentationState.coverSurface) 0f else 1f,
        label = "alpha"
    )

    // Alpha is applied to the Box, so the whole player area fades in once presentationState stops
    // asking to cover the surface.
    Box(
        modifier = modifier
            .fillMaxSize()
            .alpha(alpha = alphaState.value)
    ) {
        PlayerSurface(
            player = player,
            modifier = surfaceModifier,
            surfaceType = SURFACE_TYPE_TEXTURE_VIEW,
        )
    }
}

@Composable
fun ExoPlayerView(
    modifier: Modifier = Modifier, // Accept modifier as a parameter, and set a default value if needed
    videoUrl: String,
    volume: Float = 0f,
    scale: ScaleMode = ScaleMode.Zoom,
    autoPlay: Boolean = true,
    showOverlay: Boolean = false,
    overlayPadding: Dp = 16.dp
) {
    // An empty URL composes nothing, not even the outer Box.
    if (videoUrl.isEmpty()) {
        return
    }

    val playerState = rememberPlayerState(videoUrl)

    // Nothing is drawn until rememberPlayerState yields a player.
    val player = playerState.value ?: return

    // This is keyed on volume, so a new volume argument resets the state and drops any earlier
    // tap. The default of 0f starts muted.
    val overlayAlpha = remember(volume) { mutableFloatStateOf(volume) }

    // Keying on autoPlay and player rebuilds the observer, so it never holds a stale flag or
    // player. ON_PAUSE always pauses, while ON_RESUME plays only when autoPlay is set.
    val lifecycleObserver = remember(autoPlay, player) {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    if (autoPlay) player.play() else player.pause()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    player.pause()
                }

                else -> {}
            }
        }
    }

    LifecycleEventHandler(autoPlay, lifecycleObserver)

    // Reruns on every change of the state and pushes the value into the player.
    LaunchedEffect(key1 = overlayAlpha.value) {
        player.volume = overlayAlpha.value
    }

    Box(modifier = modifier) {
        ExoPlayerView(
            modifier = Modifier.fillMaxSize(),
            player = player,
            scale = scale,
        )

        if (showOverlay) {
            Image(
                painter = painterResource(
                    if (overlayAlpha.value > 0f) {
                        DrawableResources.volumeOn
                    } else {
                        DrawableResources.volumeOff
                    },
                ),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .rippleClickable(CircleShape) { overlayAlpha.value = if (overlayAlpha.value > 0f) 0f else 1f }
                    .padding(top = 16.dp, start = 16.dp, end = 16.dp, bottom = overlayPadding)
            )
        }
    }
}
