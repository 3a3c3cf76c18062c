package kr.co.belrato.waug.util

import android.util.Log

/** Log lines of the older API controllers, tagged by their caller. */
object LogUtil {
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
