/*
 * Keeps Firebase Analytics' user identity in step with the signed-in member. `setUser` sets the
 * member index as the user id plus four user properties, and `clearUser` nulls that id and the
 * same four properties. `trackWithdrawal` logs an event with no parameters.
 */
package analytics

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/** The signed-in member as the analytics SDK knows them: set on sign-in, cleared on sign-out. */
object AnalyticsTracker {

    fun setUser(memberIdx: Long, memberId: String, name: String, email: String, nationalNumber: String) {
        val analytics = Firebase.analytics
        analytics.setUserId(memberIdx.toString())
        analytics.setUserProperty(MEMBER_ID, memberId)
        // Only whether name, email and phone are non-empty is stored, as `"true"` or `"false"`;
        // the values themselves are not sent.
        analytics.setUserProperty(HAS_NAME, name.isNotEmpty().toString())
        analytics.setUserProperty(HAS_EMAIL, email.isNotEmpty().toString())
        analytics.setUserProperty(HAS_PHONE, nationalNumber.isNotEmpty().toString())
    }

    fun clearUser() {
        val analytics = Firebase.analytics
        analytics.setUserId(null)
        listOf(MEMBER_ID, HAS_NAME, HAS_EMAIL, HAS_PHONE).forEach { analytics.setUserProperty(it, null) }
    }

    fun trackWithdrawal() {
        Firebase.analytics.logEvent(WITHDRAWAL, null)
    }

    private const val MEMBER_ID = "member_id"
    private const val HAS_NAME = "has_name"
    private const val HAS_EMAIL = "has_email"
    private const val HAS_PHONE = "has_phone"
    private const val WITHDRAWAL = "withdrawal"
}
