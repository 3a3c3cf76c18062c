package timer

import android.content.Context
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The countdown of an SMS code's validity (three minutes, as long as the server keeps a code) on the
 * code entry screen, as "mm:ss" texts. [start] begins a full countdown, [pause] and [resume] hold
 * and continue a running one, [reset] stops it and restores the full time.
 */
class VerifyCountdownTimer(context: Context) {

    private val handler = Handler(context.mainLooper)
    private var remainingSeconds = DURATION_SECONDS
    private var running = false
    private var paused = false

    /** The full time's text, once per [start]. */
    val timerTextLiveData: LiveData<String> = MutableLiveData()

    /** The time left, each second. */
    val countdownLiveData: LiveData<String> = MutableLiveData()

    /** Fires when the time has run out. */
    val timerExpiredLiveData: LiveData<Unit> = MutableLiveData()

    private val tick = object : Runnable {
        override fun run() {
            remainingSeconds--
            if (remainingSeconds <= 0) {
                running = false
                (countdownLiveData as MutableLiveData).value = format(0)
                (timerExpiredLiveData as MutableLiveData).value = Unit
            } else {
                (countdownLiveData as MutableLiveData).value = format(remainingSeconds)
                handler.postDelayed(this, 1000L)
            }
        }
    }

    fun start() {
        handler.removeCallbacks(tick)
        remainingSeconds = DURATION_SECONDS
        running = true
        (timerTextLiveData as MutableLiveData).value = format(remainingSeconds)
        if (!paused) handler.postDelayed(tick, 1000L)
    }

    fun reset() {
        handler.removeCallbacks(tick)
        running = false
        remainingSeconds = DURATION_SECONDS
    }

    fun pause() {
        paused = true
        handler.removeCallbacks(tick)
    }

    fun resume() {
        paused = false
        handler.removeCallbacks(tick)
        if (running) handler.postDelayed(tick, 1000L)
    }

    private fun format(seconds: Int) = "%02d:%02d".format(seconds / 60, seconds % 60)

    companion object {
        const val DURATION_SECONDS = 180
    }
}
