/*
 * Copies a Player's callbacks into Compose state holders shared with the video view: playback
 * state, the playing flag and the volume, each as it arrives.
 */
package app.media.video

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

class PlayerEventListener(
    private val isPlayingState: MutableState<Boolean>,
    private val isMuted: MutableFloatState,
    private val player: Player,
    private val playerState: MutableIntState,
    private val durationState: MutableLongState,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        playerState.intValue = playbackState
        if (playbackState == Player.STATE_READY) {
            // Duration is pulled from the player each time it becomes READY, when the media length
            // is normally known.
            durationState.longValue = player.duration
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlayingState.value = isPlaying
    }

    override fun onVolumeChanged(volume: Float) {
        isMuted.floatValue = volume
    }
}
