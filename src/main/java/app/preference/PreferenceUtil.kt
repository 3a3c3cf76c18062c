package app.preference

import android.content.Context
import android.content.SharedPreferences
import app.preferences.PreferenceStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Typed reads and writes of the app preference file, and a flow of one key's values. */
@Singleton
class PreferenceUtil @Inject constructor(@ApplicationContext context: Context) : PreferenceStore(context) {

    fun getInt(key: String, defaultValue: Int): Int = sharedPreferences.getInt(key, defaultValue)

    fun setInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun setString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    /** The key's value now, then each new value written to it. */
    fun observeInt(key: String, defaultValue: Int): Flow<Int> = callbackFlow {
        trySend(getInt(key, defaultValue))
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) trySend(getInt(key, defaultValue))
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
