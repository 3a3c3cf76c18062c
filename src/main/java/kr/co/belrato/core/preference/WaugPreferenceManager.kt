/*
 * Typed get and put wrappers over one private SharedPreferences file. Each put applies its own
 * edit, and Kotlin picks the get overload from the type of the default value passed in.
 */
package kr.co.belrato.core.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class WaugPreferenceManager(context: Context) {
    private var sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREF_NAME = "WAUG_APP_PREFERENCE"
    }

    fun clear(key: String) {
        // Removes the key whatever type its value was stored as.
        sharedPreferences.edit { remove(key) }
    }

    fun put(
        key: String,
        value: String,
    ) {
        sharedPreferences.edit {
            putString(key, value)
        }
    }

    /**
     * Returns null when the key is absent; getString throws when the key holds another type.
     */
    operator fun get(key: String): String? = sharedPreferences.getString(key, null)

    fun put(
        key: String,
        value: Boolean,
    ) {
        sharedPreferences.edit {
            putBoolean(key, value)
        }
    }

    fun get(
        key: String,
        value: Boolean,
    ): Boolean = sharedPreferences.getBoolean(key, value)

    fun get(
        key: String,
        defValue: Int,
    ): Int = sharedPreferences.getInt(key, defValue)

    fun put(
        key: String,
        value: Int,
    ) {
        sharedPreferences.edit {
            putInt(key, value)
        }
    }

    fun get(
        key: String,
        defValue: Long,
    ): Long =
        try {
            sharedPreferences.getLong(key, defValue)
        } catch (e: Exception) {
            // The stored value has another type; reset it to a long and read again
            put(key, 0L)
            // Example: a key holding the string "5" makes getLong throw, the key is overwritten
            // with 0, and this call returns 0 rather than defValue.
            sharedPreferences.getLong(key, defValue)
        }

    fun put(
        key: String,
        value: Long,
    ) {
        sharedPreferences.edit {
            putLong(key, value)
        }
    }
}
