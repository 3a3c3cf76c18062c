/*
 * Wraps AppPreferences for the stored auth token and the marketing-consent and test-account flags.
 * Each call takes a Context and builds a fresh AppPreferences, so this object holds no state of
 * its own.
 */
package settings2

import android.content.Context

/**
 * 저장된 인증 토큰(authToken)과 계정 관련 설정값에 접근하는 헬퍼.
 */
object AuthTokenHelper {

    /** The helper itself, for callers that reach it through an instance accessor. */
    val getInstance: AuthTokenHelper get() = this
    val instance: AuthTokenHelper get() = this

    fun getAuthToken(context: Context): String =
        AppPreferences.create(context).getAuthToken()

    fun setAuthToken(context: Context, authToken: String) {
        AppPreferences.create(context).setAuthToken(authToken)
    }

    /**
     * Clears by storing an empty string, not by removing the key; getAuthToken reads that back as
     * empty, so isAuthTokenEmpty then returns true.
     */
    fun clearAuthToken(context: Context) {
        AppPreferences.create(context).setAuthToken("")
    }

    fun isAuthTokenEmpty(context: Context): Boolean =
        AppPreferences.create(context).getAuthToken().isEmpty()

    fun isAcceptMarketing(context: Context): Boolean =
        AppPreferences.create(context).isAcceptMarketing()

    fun setAcceptMarketing(context: Context, value: Boolean) {
        AppPreferences.create(context).setAcceptMarketing(value)
    }

    fun isTestAccount(context: Context): Boolean =
        AppPreferences.create(context).isTestAccount()

    fun setTestAccount(context: Context, value: Boolean) {
        AppPreferences.create(context).setTestAccount(value)
    }
}
