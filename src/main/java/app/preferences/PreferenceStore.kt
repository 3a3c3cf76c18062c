/*
 * Provides typed helpers over one private app preferences file; writes are applied asynchronously,
 * but later reads see them at once.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences

abstract class PreferenceStore(val context: Context) {

    /**
     * Every subclass opens the same file name, so all stores share one key namespace.
     */
    var sharedPreferences: SharedPreferences = context.getSharedPreferences(
        APP_PREFERENCE_NAME,
        Context.MODE_PRIVATE
    )

    fun remove(key: String) {
        // Inside this scope, apply() is the editor's own commit method, not the scope function.
        sharedPreferences.edit().apply {
            remove(key)
            apply()
        }
    }

    /**
     * If the stored value is not a Long the read throws, so the key is overwritten with 0 and read
     * again. A stored string therefore returns 0, not defaultValue.
     */
    fun getLong(key: String, defaultValue: Long): Long = try {
        sharedPreferences.getLong(key, defaultValue)
    } catch (e: Exception) {
        // 기존 데이터 값이 Long 타입이 아닌 경우
        val value = 0L
        putLong(key, value)
        sharedPreferences.getLong(key, defaultValue)
    }

    fun getString(key: String): String? = sharedPreferences.getString(key, null)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        sharedPreferences.getBoolean(key, defaultValue)

    fun putLong(key: String, value: Long) = sharedPreferences.edit().let {
        it.putLong(key, value)
        it.apply()
    }

    fun putString(key: String, value: String) = sharedPreferences.edit().let {
        it.putString(key, value)
        it.apply()
    }

    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().let {
        it.putBoolean(key, value)
        it.apply()
    }

    companion object {
        private const val APP_PREFERENCE_NAME = "WAUG_APP_PREFERENCE"
    }
}
