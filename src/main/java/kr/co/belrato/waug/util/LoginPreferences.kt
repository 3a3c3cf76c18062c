package kr.co.belrato.waug.util

import android.content.Context
import app.preferences.PreferenceStore
import kr.co.belrato.waug.auth.AuthChecker

/** What the device keeps about the member's visits: until when the full-screen banner stays hidden. */
class LoginPreferences private constructor(context: Context) : PreferenceStore(context) {

    /** The date-time (ISO text) until which the full-screen banner stays hidden. */
    fun setDismissUntil(value: String) = putString(DISMISS_UNTIL, value)

    /** The date-time (ISO text) after which the review prompt may show again; empty when none is stored. */
    var reviewNextDate: String
        get() = getString(REVIEW_NEXT_DATE) ?: ""
        set(value) = putString(REVIEW_NEXT_DATE, value)

    /** The date-time (ISO text) until which the login prompt is postponed; empty when none is stored. */
    var loginPostponeDate: String
        get() = getString(LOGIN_POSTPONE_DATE) ?: ""
        set(value) = putString(LOGIN_POSTPONE_DATE, value)

    /** The date-time (ISO text) after which the next login day counts; empty counts the next check. */
    var loginCheckDate: String
        get() = getString(LOGIN_CHECK_DATE) ?: ""
        set(value) = putString(LOGIN_CHECK_DATE, value)

    /** The counted login days. */
    var loginCount: Int
        get() = getLong(LOGIN_COUNT, 0L).toInt()
        set(value) = putLong(LOGIN_COUNT, value.toLong())

    /** Writes the stored values to disk now (the setters write in the background). */
    fun commit(): Boolean = sharedPreferences.edit().commit()

    /** The signed-in member's auth token; null when signed out. */
    fun getToken(): String? = AuthChecker.getAuthToken(context).ifEmpty { null }

    companion object {
        private const val DISMISS_UNTIL = "login_dismiss_until"
        // The rate-us keys are settings2.AppPreferences' own: both rate-us managers share them
        private const val REVIEW_NEXT_DATE = "RATE_US_REVIEW_NEXT_DATE_V2"
        private const val LOGIN_POSTPONE_DATE = "RATE_US_LOGIN_SUPPRESS_UNTIL"
        private const val LOGIN_CHECK_DATE = "RATE_US_LOGIN_NEXT_CHECK"
        private const val LOGIN_COUNT = "RATE_US_LOGIN_COUNT"

        fun getInstance(context: Context) = LoginPreferences(context.applicationContext)

        fun get(context: Context) = getInstance(context)

        fun from(context: Context) = getInstance(context)
    }
}
