/*
 * Shows a video with a tap-to-toggle overlay icon and a bottom control row with play/pause, mute,
 * a seek bar and elapsed time. MediaVideoPlayerView gets a player from rememberPlayerState and
 * copies its state into Compose state in two ways: a PlayerEventListener handles playback state,
 * the playing flag and volume, and a 100 ms polling loop handles position and duration.
 * ControllerView lays out those values, and VideoProgress turns taps on its bar into a seek
 * position. User actions go back up as callbacks that call the player directly, and the UI catches
 * up once the listener or the poller sees the change.
 */
package app.media.video

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.TimeUnit
import media.ScaleMode as ResizeMode
import app.player.rememberPlayerState
import ui.exoPlayer.ExoPlayerView
import app.resources.R
import app.typography.AppTheme
import app.ui.click.clickableArea
import app.ui.click.clickableWithRadius

@Composable
fun MediaVideoPlayerView(
    modifier: Modifier = Modifier,
    videoUrl: String,
    autoPlay: Boolean
) {
    // An empty URL renders nothing at all, not even an empty column.
    if (videoUrl.isNotEmpty()) {
        val coroutineScope = rememberCoroutineScope()

        val playerState = rememberPlayerState(videoUrl)
        // While the holder is still null the composable returns early and draws nothing; a later
        // recomposition with a player runs the rest.
        val exoPlayer = playerState.value ?: return
        // 애니메이션 투명도 상태
        val alpha = remember {
            // Target opacity of the centre icon: 1 right after a tap, 0 a second later;
            // animatedAlpha fades between them over 300 ms.
            mutableFloatStateOf(0f)
        }
        val animatedAlpha = animateFloatAsState(
            targetValue = alpha.floatValue,
            animationSpec = tween(durationMillis = 300, easing = LinearEasing),
            label = "animatedAlpha"
        )
        // 현재 플레이어의 재생 상태를 관리
        val currentPlayerState = remember {
            // Starts at STATE_IDLE and changes only through the listener's onPlaybackStateChanged,
            // so taps on the video do nothing until the player reports READY or ENDED.
            mutableIntStateOf(Player.STATE_IDLE)
        }
        // 현재 플레이어가 재생 중인지 여부를 저장
        val isPlaying = remember {
            mutableStateOf(exoPlayer.isPlaying)
        }
        // 현재 볼륨 (0이면 음소거)
        val isMuted = remember {
            // Holds the volume itself, not a flag; isMutedCheck turns it into a boolean.
            mutableFloatStateOf(exoPlayer.volume)
        }
        // 비디오 재생 시간
        val durationMs = remember {
            // While the media length is unknown the player reports C.TIME_UNSET, a negative value,
            // which keeps the controller row hidden.
            mutableLongStateOf(exoPlayer.duration)
        }
        // 비디오 재생 위치
        val timePositionState =
            remember {
                mutableLongStateOf(exoPlayer.currentPosition)
            }
        // 음소거 상태
        val isMutedCheck = remember(isMuted.floatValue) {
            derivedStateOf { isMuted.floatValue == 0f }
        }
        // 현재 재생 위치를 문자열로 변환
        val playerTimeText = remember(timePositionState.longValue) {
            // Rebuilt whenever the polled position changes, e.g. 125000 ms becomes "02:05".
            mutableStateOf(
                value = formatTime(timePositionState.longValue)
            )
        }
        // 플레이어 이벤트 리스너를 메모리에 캐시 (재생 상태 및 버퍼링 상태 추적)
        val playerListener = remember(exoPlayer) {
            // Writes into the state holders above, so player callbacks drive recomposition; keyed
            // on exoPlayer so a new player gets its own listener.
            PlayerEventListener(
                isPlayingState = isPlaying,
                isMuted = isMuted,
                player = exoPlayer,
                playerState = currentPlayerState,
                durationState = durationMs
            )
        }

        // 설명: exoPlayer 객체를 의존성으로 사용
        // 컴포넌트가 composable 트리에 들어오거나 나갈 때 호출
        DisposableEffect(exoPlayer) {
            exoPlayer.addListener(playerListener) // Composable이 시작될 때 리스너 추가
            onDispose { exoPlayer.removeListener(playerListener) } // Composable이 제거될 때 리스너 제거
        }
        // Position is polled rather than pushed, every 100 ms while this player stays composed;
        // the loop is cancelled when the composable leaves or exoPlayer changes.
        LaunchedEffect(exoPlayer) {
            while (true) {
                timePositionState.longValue = exoPlayer.currentPosition
                durationMs.longValue = exoPlayer.duration
                delay(100)
            }
        }
        // Runs on first composition and again whenever autoPlay flips, so the caller starts or
        // pauses playback by changing the flag.
        LaunchedEffect(autoPlay) {
            if (autoPlay) {
                exoPlayer.play()
            } else {
                exoPlayer.pause()
            }
        }
        // 플레이어 컨트롤러 표시 클릭 시 호출
        val onControllerVisible = {
            if (currentPlayerState.intValue == Player.STATE_ENDED) {
                // From ENDED a tap restarts from the default position; from READY it toggles play
                // and pause; in IDLE or BUFFERING it does nothing.
                exoPlayer.seekToDefaultPosition()
                exoPlayer.play()
            } else if (currentPlayerState.intValue == Player.STATE_READY) {
                if (isPlaying.value) exoPlayer.pause() else exoPlayer.play()
            }
        }
        Column(
            modifier = modifier.fillMaxSize()
        ) {
            Box(
                modifier = Modifier.weight(1f)
            ) {
                ExoPlayerView(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickableWithRadius(0.dp) {
                            // Each tap also flashes the centre icon: alpha jumps to 1, then a
                            // coroutine sets it back to 0 after 1000 ms.
                            onControllerVisible()
                            alpha.floatValue = 1f
                            coroutineScope.launch {
                                delay(1000)
                                alpha.floatValue = 0f
                            }
                        },
                    player = exoPlayer,
                    scale = ResizeMode.Fit
                )
                // The icon follows isPlaying, which changes when the listener hears back from the
                // player, not at tap time.
                Image(
                    painter = painterResource(
                        if (isPlaying.value) R.drawable.ic_pause_big else R.drawable.ic_play_big
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .alpha(animatedAlpha.value)
                )
            }
            // A positive duration is required before the controls appear, which also keeps
            // VideoProgress from dividing by zero.
            if (durationMs.longValue > 0) {
                // Mute toggles volume between 0 and 1, and the icon flips once onVolumeChanged
                // reports it; seeking writes the position before seekTo so the bar moves at once
                // instead of after the next poll.
                ControllerView(
                    position = timePositionState.longValue,
                    duration = durationMs.longValue,
                    title = playerTimeText.value,
                    isPlaying = isPlaying.value,
                    isMuted = isMutedCheck.value,
                    onPlayClick = onControllerVisible,
                    onMuteClick = {
                        exoPlayer.volume = if (isMutedCheck.value) 1f else 0f
                    },
                    onSeek = {
                        timePositionState.longValue = it
                        exoPlayer.seekTo(it)
                    }
                )
            }
        }
    }
}

@Composable
fun ControllerView(
    modifier: Modifier = Modifier,
    position: Long,
    duration: Long,
    isPlaying: Boolean,
    isMuted: Boolean,
    title: String,
    onPlayClick: () -> Unit,
    onMuteClick: () -> Unit,
    onSeek: (Long) -> Unit
) {
    // Second guard for callers that pass a zero duration, since VideoProgress divides by it.
    if (duration == 0L) return

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(
                if (isPlaying) {
                    R.drawable.ic_pause
                } else {
                    R.drawable.ic_play
                }
            ),
            contentDescription = null,
            modifier = Modifier.clickableArea(onPlayClick),
            tint = AppTheme.colors.icon
        )
        Icon(
            painter = painterResource(
                if (isMuted) {
                    R.drawable.ic_mute_on
                } else {
                    R.drawable.ic_mute_off
                }
            ),
            contentDescription = null,
            modifier = Modifier.clickableArea(onMuteClick),
            tint = AppTheme.colors.icon
        )
        VideoProgress(
            modifier = Modifier.weight(1f),
            position = position,
            duration = duration,
            onSeek = {
                onSeek(it)
            }
        )
        Text(
            text = title,
            color = AppTheme.colors.icon,
            style = AppTheme.typography.caption
        )
    }
}

@Composable
fun VideoProgress(
    modifier: Modifier = Modifier,
    position: Long,
    duration: Long,
    onSeek: (Long) -> Unit
) {
    // Bar width in pixels, filled in after layout and used to turn a tap's x into a fraction.
    val width = remember {
        mutableFloatStateOf(0f)
    }
    val currentDuration = rememberUpdatedState(duration)
    // pointerInput(Unit) never restarts its gesture block, so it reads the latest duration and
    // onSeek through these states instead of the first composition's values.
    val currentOnSeek = rememberUpdatedState(onSeek)

    // Progress is position clamped to 0..duration, divided by duration: a stale 90000 ms against
    // 60000 ms still draws a full bar, never one past the track.
    ProgressIndicatorView(
        modifier = modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                detectTapGestures { offset ->
                    val ratio = (offset.x / width.floatValue).coerceIn(0f, 1f)
                    // E.g. width 200 px, tap at x = 50 gives ratio 0.25; with a 60000 ms duration
                    // this seeks to 15000 ms.
                    currentOnSeek.value((currentDuration.value * ratio).toLong())
                }
            }
            .onGloballyPositioned { layoutCoordinates ->
                width.floatValue = layoutCoordinates.size.width.toFloat()
            },
        progress = position.coerceIn(0L..duration).toFloat() / duration
    )
}

@Composable
fun ProgressIndicatorView(
    modifier: Modifier = Modifier,
    progress: Float,
    trackColor: Color = AppTheme.colors.track,
    progressColor: Color = AppTheme.colors.progress
) {
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(4.dp)
    ) {
        drawProgressBar(
            progress = progress,
            trackColor = trackColor,
            progressColor = progressColor,
            canvas = this
        )
    }
}

/**
 * Draws the full track, then the progress part over it from the left edge, both with corner radius
 * half the height; progress scales only the width and is expected in 0..1.
 */
private fun drawProgressBar(
    progress: Float,
    trackColor: Color,
    progressColor: Color,
    canvas: DrawScope
) {
    val w = canvas.size.width
    val h = canvas.size.height

    // 배경 트랙
    canvas.drawRoundRect(
        color = trackColor,
        topLeft = Offset.Zero,
        size = Size(w, h),
        cornerRadius = CornerRadius(h / 2)
    )

    // 진행 중인 실행 부분
    canvas.drawRoundRect(
        color = progressColor,
        topLeft = Offset.Zero,
        size = Size(w * progress, h),
        cornerRadius = CornerRadius(h / 2)
    )
}


// 시간 포맷팅 로직
fun formatTime(milliseconds: Long): String {
    // Minutes are not folded into hours: 3725000 ms gives 62 minutes and 125 - 120 style
    // subtraction leaves 5 seconds, shown as "62:05".
    val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(minutes)
    return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
}
