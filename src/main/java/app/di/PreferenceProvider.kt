package app.di

import android.content.Context
import preference.AppPreference
import preference.AuthPreference
import app.settings.AppSettingsStore
import app.settings.AuthTokenStore
import storage.PreferenceStorage

/**
 * Auth and app settings both go through the PreferenceStorage passed in. providePreferenceStorage
 * builds a new one on every call.
 */
object PreferenceProvider {

    fun provideAuthPreference(preference: PreferenceStorage): AuthPreference {
        return AuthTokenStore(preference)
    }

    fun provideAppPreference(preference: PreferenceStorage): AppPreference {
        return AppSettingsStore(preference)
    }

    fun providePreferenceStorage(context: Context): PreferenceStorage {
        return PreferenceStorage(context)
    }
}
