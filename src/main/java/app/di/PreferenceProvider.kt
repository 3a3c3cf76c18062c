package app.di

import android.content.Context
import app.contract.WaugPreference as AppPreference
import preference.WaugAuthPreference as AuthPreference
import app.settings.AppSettingsStore
import app.settings.AuthTokenStore
import app.preference.PreferenceUtil as PreferenceStorage
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Auth and app settings both go through the one PreferenceStorage of the app.
 */
@Module
@InstallIn(SingletonComponent::class)
object PreferenceProvider {

    @Provides
    @Singleton
    fun provideAuthPreference(preference: PreferenceStorage): AuthPreference {
        return AuthTokenStore(preference)
    }

    @Provides
    @Singleton
    fun provideAppPreference(preference: PreferenceStorage): AppPreference {
        return AppSettingsStore(preference)
    }

    @Provides
    @Singleton
    fun providePreferenceStorage(@ApplicationContext context: Context): PreferenceStorage {
        return PreferenceStorage(context)
    }

    /** View models that take a plain Context get the application's (they outlive any activity). */
    @Provides
    fun provideContext(@ApplicationContext context: Context): Context = context
}
