/*
 * Builds the Authorization header value from the stored token.
 */
package app.settings

import app.preferences.PreferenceStore as PreferenceUtil
import preference.WaugAuthPreference

class AuthTokenStore(
    private val preference: PreferenceUtil
) : WaugAuthPreference {

    override fun getAuthorizationHeader(): String {
        val token = preference.getString("WAUG_AUTH_TOKEN") ?: ""
        // A missing token still yields "Token " with a trailing space.
        return "Token $token"
    }
}
