/*
 * Builds an auto-playing, looping ExoPlayer for a video URL and ties its lifetime to the lifecycle
 * in Compose. rememberPlayerState keeps the player in remembered state, creates it when the
 * lifecycle starts (or resumes) and releases it when it stops (or pauses). The state reads null
 * while no player is live, so callers must handle null. Changing context, videoUrl or volume
 * disposes the current player and builds a new one.
 */
package app.player

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope as LifecycleResumeEffectScope
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.LifecycleStartStopEffectScope as LifecycleStartEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

/**
 * Each call returns a new player that the caller must release. The default volume 0f mutes it.
 * playWhenReady starts playback as soon as enough is buffered, and REPEAT_MODE_ALL loops the
 * single item. A maximum live speed of 1 stops live streams from speeding up to catch the live
 * edge.
 */
fun createPlayer(context: Context, videoUrl: String, volume: Float): ExoPlayer {
    return ExoPlayer
            .Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(context))
            .build()
            .apply {
                this.volume = volume
                playWhenReady = true
                repeatMode = Player.REPEAT_MODE_ALL
                setMediaItem(
                        MediaItem.Builder()
                                .setUri(Uri.parse(videoUrl))
                                .setLiveConfiguration(
                                        MediaItem.LiveConfiguration.Builder()
                                                .setMaxPlaybackSpeed(1F)
                                                .build(),
                                )
                                .build(),
                )
                // prepare comes last, after the media item is set, so loading begins with the
                // right source.
                prepare()
            }
}

@Composable
fun rememberPlayerState(videoUrl: String, volume: Float = 0f): State<ExoPlayer?> {
    val context = LocalContext.current
    val exoPlayerState: MutableState<ExoPlayer?> = remember { mutableStateOf(null) }
    // Above API 23 the player lives from start to stop, so it keeps playing while visible but
    // paused, as in multi-window mode. On older versions it lives only from resume to pause.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        LifecycleStartEffect(context, videoUrl, volume) {
            onStartEffect(exoPlayerState, context, videoUrl, volume)
        }
    } else {
        LifecycleResumeEffect(context, videoUrl, volume) {
            onResumeEffect(exoPlayerState, context, videoUrl, volume)
        }
    }

    return exoPlayerState
}

private fun LifecycleStartEffectScope.onStartEffect(
    exoPlayerState: MutableState<ExoPlayer?>,
    context: Context,
    videoUrl: String,
    volume: Float,
): LifecycleStopOrDisposeEffectResult {
    // A new player is built on every start. The previous one was already released in the stop
    // callback, so at most one is live.
    exoPlayerState.value = createPlayer(context, videoUrl, volume)
    return onStopOrDispose {
        // The player is released before the state is cleared, so its decoder and network resources
        // are freed and readers see null afterwards.
        exoPlayerState.value?.release()
        exoPlayerState.value = null
    }
}

private fun LifecycleResumeEffectScope.onResumeEffect(
    exoPlayerState: MutableState<ExoPlayer?>,
    context: Context,
    videoUrl: String,
    volume: Float,
): LifecyclePauseOrDisposeEffectResult {
    // This mirrors the start path, but is bounded by resume and pause.
    exoPlayerState.value = createPlayer(context, videoUrl, volume)
    return onPauseOrDispose {
        exoPlayerState.value?.release()
        exoPlayerState.value = null
    }
}
