/*
 * Hilt bindings, one instance per app, for the preference stores built on the application context.
 * WaugPreference is served by a WaugPreferenceImpl that wraps the single WaugPreferenceManager.
 */
package kr.co.belrato.core.network.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kr.co.belrato.core.preference.WaugPreferenceManager
import kr.co.belrato.core.preference.data.WaugPreferenceImpl
import preference.WaugPreference
import settings2.AppPreferences

/**
 * The preference stores; all of them read and write the app's one preference file
 * (WaugAuthPreference and the app settings: app.di.PreferenceProvider).
 */
@Module
@InstallIn(SingletonComponent::class)
object PreferenceModule {

    /**
     * Built on the application context rather than an activity's, so the singleton outlives any
     * screen.
     */
    @Provides
    @Singleton
    fun provideWaugPreferenceManager(@ApplicationContext context: Context): WaugPreferenceManager =
        WaugPreferenceManager(context)

    /**
     * Takes the singleton manager, so the interface and the manager work on the same instance.
     */
    @Provides
    @Singleton
    fun provideWaugPreference(manager: WaugPreferenceManager): WaugPreference = WaugPreferenceImpl(manager)

    @Provides
    @Singleton
    fun provideAppPreferences(@ApplicationContext context: Context): AppPreferences = AppPreferences(context)
}
