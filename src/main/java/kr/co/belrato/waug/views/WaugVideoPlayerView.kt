/*
 * Plays a video muted and looped in a card that stays hidden until the player is ready and then
 * fades in. One ExoPlayer is built in init and attached to the inflated player view, and every
 * later method reaches it through that view. loadVideo sets the media and ties play, pause and
 * release to the given owner's resume, pause and destroy events.
 */
package kr.co.belrato.waug.views

import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.jakewharton.rxbinding4.view.clicks
import hj.VideoPlayerViewBinding
import kr.co.belrato.waug.DrawableRes

class WaugVideoPlayerView(
    context: Context,
    attrs: AttributeSet
) : CardView(context, attrs) {
    private val binding: VideoPlayerViewBinding
    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            startPlayer()
        }
        override fun onPause(owner: LifecycleOwner) {
            pausePlayer()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            releasePlayer()
        }
    }

    init {
        radius = 0F
        elevation = 0F
        binding = VideoPlayerViewBinding.inflate(LayoutInflater.from(context), this, false)

        val exoPlayer = ExoPlayer.Builder(context)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(context).setLiveTargetOffsetMs(100)
            )
            .build()
        // Starts muted, so the volume button below picks volumeOff as its first icon.
        exoPlayer.volume = 0f;
        exoPlayer.addListener(object: Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {//모든 데이터를 준비하고 즉시 재생할 수 있는 상태
                        try {
                            // loadVideo sets the view GONE, so this is where it reappears. Any
                            // later return to STATE_READY, such as after buffering, fades it in
                            // again from alpha 0 over 1000 ms.
                            this@WaugVideoPlayerView.visibility = VISIBLE
                            ObjectAnimator.ofFloat(
                                this@WaugVideoPlayerView,
                                "alpha",
                                0f,
                                1f
                            ).apply {
                                duration = 1000
                            }.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                error.printStackTrace()
            }
        })
        // With REPEAT_MODE_ALL, the video starts as soon as prepare() finishes and then loops
        // without end.
        exoPlayer.playWhenReady = true;
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        binding.playerView.player = exoPlayer;

        val volumeButton = binding.volumeButton
        volumeButton.setImageResource(if (exoPlayer.volume > 0f) DrawableRes.volumeOn else DrawableRes.volumeOff)
        volumeButton.clicks()
            .subscribe {
                // Toggles between mute and full volume: 0 becomes 1 and any positive value becomes
                // 0. The icon is then chosen from the new value.
                exoPlayer.volume = if (exoPlayer.volume > 0F) 0F else 1F
                volumeButton.setImageResource(if (exoPlayer.volume > 0f) DrawableRes.volumeOn else DrawableRes.volumeOff)
            }

        addView(binding.root)
    }

    fun pausePlayer() {
        binding.playerView.player?.pause()
    }

    fun loadVideo(lifecycleOwner: LifecycleOwner, videoUrl: String, volumeVisible: Boolean = false) {
        // Hides the view until the new item reaches STATE_READY. stop() ends the previous item's
        // playback so that prepare() loads only the new one.
        this@WaugVideoPlayerView.visibility = GONE
        val mediaItem = MediaItem.Builder()
            .setUri(Uri.parse(videoUrl))
            .setLiveConfiguration(
                MediaItem.LiveConfiguration.Builder().setMaxPlaybackSpeed(1.0f).build()
            )
            .build();

        binding.playerView.player?.apply {
            stop()
            setMediaItem(mediaItem)
            prepare()
        }

        binding.volumeButton.isVisible = volumeVisible
        // Removing first keeps a single registration on this owner. Re-adding makes the lifecycle
        // replay events up to its current state, so an owner that is already resumed calls
        // onResume at once and starts playback.
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    fun releasePlayer() {
        binding.playerView.player?.release()
    }

    fun startPlayer() {
        binding.playerView.player?.play()
    }
}
