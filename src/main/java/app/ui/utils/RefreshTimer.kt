/*
 * Counts down, once per second in Compose, to a refresh 15 minutes after a stored start time, and
 * calls onTimerComplete when the count reaches zero. The lambda it returns restarts the countdown
 * from the current time.
 */
package app.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.delay

/** 更新間隔（分） */
private fun refreshIntervalMinutes(): Int = 15

/**
 * 基準時刻から更新間隔が経過するまでの残り秒数
 *
 * タイマーの値が 0 未満になることを防ぐ
 */
private fun remainingSeconds(from: LocalDateTime, intervalMinutes: Int): Long =
    (intervalMinutes * 60 - Duration.between(from, LocalDateTime.now()).seconds).coerceAtLeast(0L)

/**
 * 新しいデータを更新するためのタイマーとその値を管理する。
 * タイマーをリセットする関数を返す。
 */
@Composable
fun refreshTimerHandler(onTimerComplete: () -> Unit): () -> Unit {
    /** 経過時間を計測するための時刻 */
    val refreshTime = remember { mutableStateOf(LocalDateTime.now()) }
    /**
     * タイマーの値（秒）
     */
    val timerValue = remember {
        // Starts at 900 seconds, because the start time was just taken: 15 × 60 − 0.
        mutableLongStateOf(remainingSeconds(refreshTime.value, refreshIntervalMinutes()))
    }

    // The key is the value itself, so each change, whether written below or by the reset lambda,
    // recomposes and relaunches this effect, cancelling the previous coroutine.
    LaunchedEffect(timerValue.longValue) {
        if (timerValue.longValue > 0) {
            delay(1000) // 1000ミリ秒 = 1秒
            while (true) {
                // Recomputed from the stored start time rather than decremented, so the count
                // follows wall-clock time.
                timerValue.longValue = remainingSeconds(refreshTime.value, refreshIntervalMinutes())

                if (timerValue.longValue <= 0) {
                    onTimerComplete()
                    break
                }

                delay(1000)
            }
        } else {
            // Reached when the effect launches with the count already at zero.
            onTimerComplete()
        }
    }

    return {
        // The start time must be set before recomputing, giving 900 again and re-keying the
        // effect.
        refreshTime.value = LocalDateTime.now()
        timerValue.longValue = remainingSeconds(refreshTime.value, refreshIntervalMinutes())
    }
}
