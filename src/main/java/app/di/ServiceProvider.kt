package app.di

import api.ApiService
import app.network.api2.RenbevanApi
import location.LocationDataSource
import page.PageApi
import app.payment.api.PaymentApi
import app.api.WeldaLorApi
import app.api.rentalcar.RentalCarApi
import retrofit2.Retrofit
import app.tracking2.AirBridgeTrackingService

/**
 * Each service is built from the Retrofit passed in, so all share its base URL, client and
 * converters. Every call creates a new proxy, so callers wanting one shared instance must hold it.
 */
object ServiceProvider {

    fun provideLocationDataSource(retrofit: Retrofit): LocationDataSource {
        return retrofit.create(LocationDataSource::class.java)
    }

    fun provideTrackingService(retrofit: Retrofit): AirBridgeTrackingService {
        return retrofit.create(AirBridgeTrackingService::class.java)
    }

    fun provideApiService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    fun provideRenbevanApi(retrofit: Retrofit): RenbevanApi {
        return retrofit.create(RenbevanApi::class.java)
    }

    fun providePaymentApi(retrofit: Retrofit): PaymentApi {
        return retrofit.create(PaymentApi::class.java)
    }

    fun providePageApi(retrofit: Retrofit): PageApi {
        return retrofit.create(PageApi::class.java)
    }

    fun provideWeldaLorApi(retrofit: Retrofit): WeldaLorApi {
        return retrofit.create(WeldaLorApi::class.java)
    }


    fun provideRentalCarApi(retrofit: Retrofit): RentalCarApi {
        return retrofit.create(RentalCarApi::class.java)
    }

}
