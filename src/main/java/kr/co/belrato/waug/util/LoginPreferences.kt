package kr.co.belrato.waug.util

import android.content.Context
import app.preferences.PreferenceStore

/** What the device keeps about the member's visits: until when the full-screen banner stays hidden. */
class LoginPreferences private constructor(context: Context) : PreferenceStore(context) {

    /** The date-time (ISO text) until which the full-screen banner stays hidden. */
    fun setDismissUntil(value: String) = putString(DISMISS_UNTIL, value)

    companion object {
        private const val DISMISS_UNTIL = "login_dismiss_until"

        fun getInstance(context: Context) = LoginPreferences(context.applicationContext)
    }
}
