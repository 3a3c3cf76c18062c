/*
 * Wraps one private SharedPreferences file with typed get and put overloads for subclasses. Writes
 * use apply, so they take effect in memory at once and reach disk in the background.
 */
package kr.co.belrato.waug.bases

import android.content.Context
import android.content.SharedPreferences

open class BasePreferenceUtil(val context: Context) {
    companion object {
        private const val PREF_NAME = "WAUG_APP_PREFERENCE"
    }

    private var sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Returns null when the key is missing.
     */
    fun get(key: String): String? {
        return sharedPreferences.getString(key, null)
    }

    fun get(key: String, value: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, value)
    }

    fun get(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    protected fun get(key: String, defValue: Long): Long {
        // If the stored value is not a Long, reading it throws. The key is then overwritten with 0
        // and read again, so the caller gets 0 rather than defValue.
        return try {
            sharedPreferences.getLong(key, defValue)
        } catch (e: Exception) {
            put(key, 0L)
            sharedPreferences.getLong(key, defValue)
        }
    }

    protected fun put(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    protected fun put(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    protected fun put(key: String, value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    protected fun put(key: String, value: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    /**
     * Removes only the given key; all other entries stay.
     */
    protected fun clear(key: String) {
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }
}
