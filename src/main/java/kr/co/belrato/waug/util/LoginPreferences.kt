package kr.co.belrato.waug.util

import android.content.Context
import app.preferences.PreferenceStore
import kr.co.belrato.waug.auth.AuthChecker
import settings2.AppPreferences

/** What the device keeps about the member's visits: until when the full-screen banner stays hidden. */
class LoginPreferences private constructor(context: Context) : PreferenceStore(context) {

    /** The date-time (ISO text) until which the full-screen banner stays hidden. */
    fun setDismissUntil(value: String) = putString(DISMISS_UNTIL, value)

    // The rate-us values are settings2.AppPreferences' own, so both rate-us managers share them
    private val appPreferences = AppPreferences.create(context)

    /** The date-time (ISO text) after which the review prompt may show again; empty when none is stored. */
    var reviewNextDate: String by appPreferences::reviewSuppressUntil

    /** The date-time (ISO text) until which the login prompt is postponed; empty when none is stored. */
    var loginPostponeDate: String by appPreferences::loginSuppressUntil

    /** The date-time (ISO text) after which the next login day counts; empty counts the next check. */
    var loginCheckDate: String by appPreferences::loginNextCheck

    /** The counted login days. */
    var loginCount: Int by appPreferences::loginCount

    /** Keeps the id of the goods whose page was opened last. */
    fun setLastGoodId(id: Long) = putLong(LAST_GOOD_ID, id)

    /** Writes the stored values to disk now (the setters write in the background). */
    fun commit(): Boolean = sharedPreferences.edit().commit()

    /** Forgets what this store keeps about the member's visits (the older my-page tab's sign-out). */
    fun clear() {
        remove(DISMISS_UNTIL)
        remove(LAST_GOOD_ID)
    }

    /** The signed-in member's auth token; null when signed out. */
    fun getToken(): String? = AuthChecker.getAuthToken(context).ifEmpty { null }

    companion object {
        private const val DISMISS_UNTIL = "login_dismiss_until"
        private const val LAST_GOOD_ID = "last_good_id"

        fun getInstance(context: Context) = LoginPreferences(context.applicationContext)

        fun get(context: Context) = getInstance(context)

        fun from(context: Context) = getInstance(context)
    }
}
