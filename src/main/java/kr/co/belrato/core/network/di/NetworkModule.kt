package kr.co.belrato.core.network.di

import app.network.api.WaugApiService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import api.WaugService
import allstay.AllStayService
import java.util.concurrent.TimeUnit
import javax.inject.Named
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.primaryConstructor
import java.time.LocalDateTime
import javax.inject.Singleton
import kr.co.belrato.core.network.moshi.jsonAdapter.LocalDateTimeAdapter
import kr.co.belrato.core.network.moshi.jsonAdapter.MainDtoListAdapter
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import result.ApiResultCallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * One OkHttp client (the app's headers, then logging) and one Retrofit on [ApiEndpoint.baseUrl]
 * that serves both the RxJava (WaugService) and the suspending APIs; a second Retrofit on the same
 * client reads with Moshi for the suspending WaugApiService (its methods may return ApiResult).
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder()
        // The DTOs name their JSON keys with Moshi's @Json on the constructor parameter (ResponseDTO's
        // "lastPage"); Gson reads them under those names too, or the field keeps its default.
        .setFieldNamingStrategy { field ->
            runCatching {
                field.declaringClass.kotlin.primaryConstructor?.parameters
                    ?.firstOrNull { it.name == field.name }?.findAnnotation<Json>()?.name
            }.getOrNull() ?: field.name
        }
        .create()

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder()
        // The home feed's mixed section list needs its own adapter, ahead of the reflective one.
        .add(MainDtoListAdapter.factory)
        // The DTOs' LocalDateTime fields (regDate, modDate, ...) read with the app's own adapter.
        .add(LocalDateTime::class.java, LocalDateTimeAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    @Provides
    @Singleton
    fun provideOkHttpClient(
        @Named("WaugInterceptor") waugInterceptor: Interceptor,
        @Named("HttpLoggingInterceptor") loggingInterceptor: Interceptor,
    ): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(waugInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(ApiEndpoint.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()

    @Provides
    @Singleton
    @Named("moshi")
    fun provideMoshiRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(ApiEndpoint.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(ApiResultCallAdapterFactory.create())
            .build()

    @Provides
    @Singleton
    fun provideWaugApiService(@Named("moshi") retrofit: Retrofit): WaugApiService =
        retrofit.create(WaugApiService::class.java)

    @Provides
    @Singleton
    fun provideWaugService(retrofit: Retrofit): WaugService = retrofit.create(WaugService::class.java)

    @Provides
    @Singleton
    fun provideAllStayService(retrofit: Retrofit): AllStayService = retrofit.create(AllStayService::class.java)
}
