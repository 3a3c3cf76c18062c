/*
 * Hilt module, installed in the singleton component, that supplies two OkHttp Interceptor
 * instances. Both have the same type, so each carries a Named qualifier and consumers must ask for
 * it by that name.
 */
package kr.co.belrato.core.network.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import app.network3.HeaderInterceptor as WaugInterceptor
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import preference.WaugAuthPreference
import preference.WaugPreference

@Module
@InstallIn(SingletonComponent::class)
object InterceptorModule {
    @Provides
    @Named("HttpLoggingInterceptor")
    @Singleton
    fun provideHttpLoggingInterceptor(): Interceptor =
        HttpLoggingInterceptor().apply {
            // BODY level logs request and response lines, headers and full bodies.
            level = HttpLoggingInterceptor.Level.BODY
        }

    @Provides
    @Named("WaugInterceptor")
    @Singleton
    fun provideWaugInterceptor(
        @ApplicationContext context: Context,
        waugPreference: WaugPreference,
        waugAuthPreference: WaugAuthPreference,
    ): Interceptor = WaugInterceptor(context, waugPreference, waugAuthPreference)
}
