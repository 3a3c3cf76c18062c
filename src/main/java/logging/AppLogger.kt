package logging

import android.util.Log

/** Debug log lines of the older screens, tagged by their caller. */
object AppLogger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
