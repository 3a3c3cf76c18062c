/*
 * Creates one Retrofit dynamic proxy per API interface that the repositories consume. Calling a
 * method on a proxy turns that method's annotations and arguments into an HTTP request. Hilt must
 * supply the Retrofit parameter from a binding in the singleton component. create() throws if the
 * class given is not an interface, so a wrong type fails when the binding is first resolved.
 */
package app.di

import api.AuthRepository as ApiService
import app.network.api2.RenbevanApi
import app.api.LocationDataSource
import page.PageApi
import app.payment.api.PaymentApi
import app.api.WeldaLorApi
import app.api.rentalcar.RentalCarApi
import retrofit2.Retrofit
import app.tracking2.AirBridgeTrackingService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Each service is built from the Retrofit passed in, so all share its base URL, client and
 * converters. Each is created once and shared.
 */
@Module
@InstallIn(SingletonComponent::class)
object ServiceProvider {

    @Provides
    @Singleton
    fun provideLocationDataSource(retrofit: Retrofit): LocationDataSource {
        // create() takes a Java Class, hence ::class.java. The proxy is cheap to build, and
        // @Singleton keeps just one of each type.
        return retrofit.create(LocationDataSource::class.java)
    }

    @Provides
    @Singleton
    fun provideTrackingService(retrofit: Retrofit): AirBridgeTrackingService {
        return retrofit.create(AirBridgeTrackingService::class.java)
    }

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService {
        // The alias means this binds the proxy under api.AuthRepository, the type that
        // RepositoryProvider asks for.
        return retrofit.create(ApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideRenbevanApi(retrofit: Retrofit): RenbevanApi {
        return retrofit.create(RenbevanApi::class.java)
    }

    @Provides
    @Singleton
    fun providePaymentApi(retrofit: Retrofit): PaymentApi {
        return retrofit.create(PaymentApi::class.java)
    }

    @Provides
    @Singleton
    fun providePageApi(retrofit: Retrofit): PageApi {
        return retrofit.create(PageApi::class.java)
    }

    @Provides
    @Singleton
    fun provideWeldaLorApi(retrofit: Retrofit): WeldaLorApi {
        return retrofit.create(WeldaLorApi::class.java)
    }


    @Provides
    @Singleton
    fun provideRentalCarApi(retrofit: Retrofit): RentalCarApi {
        // A malformed annotation on an interface method is reported when that method is first
        // called, not here, unless the Retrofit instance was built to validate eagerly.
        return retrofit.create(RentalCarApi::class.java)
    }

}
