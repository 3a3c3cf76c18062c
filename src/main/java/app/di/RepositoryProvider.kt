/*
 * Turns the Retrofit services, preferences, Firestore repository, popup repository and application
 * context into repository singletons, each built by a single constructor call. Hilt fills every
 * parameter from bindings in the singleton component. The API interfaces come from
 * ServiceProvider, and any parameter type with no binding stops the graph from compiling. Because
 * every scope is @Singleton, repositories that take the same service or preference receive the
 * same instance of it.
 */
package app.di

import android.content.Context
import api.AuthRepository as ApiService
import app.errors2.ChatRepository
import app.collection.CollectionRepository
import app.network.error.ApiRepository
import app.firestore.CollectionRepository as FirestoreRepository
import app.network.api2.RenbevanApi
import kr.co.belrato.core.firebase.database.FBDatabaseRepository
import app.api.LocationDataSource
import page.PageApi
import app.errors.PaymentRepository
import app.payment.api.PaymentApi
import app.firebase.PopupRepository
import preference.WaugPreference as AppPreference
import app.api.WeldaLorApi
import app.remote.AccommodationRepository
import app.remote.WeldaLorRepository
import app.remote.RentalCarRepository
import app.remote.TrainBookingRepository
import app.api.rentalcar.RentalCarApi
import room.RoomRepository
import app.share.ShareLinkRepository
import app.tracking2.AirBridgeTrackingService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * One instance of each repository for the whole app. Nothing here checks arguments.
 */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryProvider {

    /**
     * AccommodationRepository, ApiRepository, WeldaLorRepository and RentalCarRepository all
     * receive this one AppPreference instance, which is preference.WaugPreference.
     */
    @Provides
    @Singleton
    fun provideAccommodationRepository(
        preference: AppPreference,
        service: LocationDataSource
    ): AccommodationRepository {
        return AccommodationRepository(preference, service)
    }

    @Provides
    @Singleton
    fun provideShareLinkRepository(service: AirBridgeTrackingService): ShareLinkRepository {
        return ShareLinkRepository(service)
    }

    /**
     * The parameter type is app.firestore.CollectionRepository under an alias. It has the same
     * simple name as the app.collection class returned here, and Kotlin cannot import both
     * unaliased.
     */
    @Provides
    @Singleton
    fun provideCollectionRepository(fireStore: FirestoreRepository): CollectionRepository {
        return CollectionRepository(fireStore)
    }

    /**
     * The parameter is named database but typed PopupRepository. Hilt matches arguments by type
     * only, so the name has no effect.
     */
    @Provides
    @Singleton
    fun provideFbDatabaseRepository(database: PopupRepository): FBDatabaseRepository {
        return FBDatabaseRepository(database)
    }

    /**
     * ApiService is an alias of api.AuthRepository. Hilt matches that real type, which is the same
     * one ServiceProvider binds under the same alias.
     */
    @Provides
    @Singleton
    fun provideApiRepository(preference: AppPreference, service: ApiService): ApiRepository {
        return ApiRepository(preference, service)
    }

    @Provides
    @Singleton
    fun provideTrainBookingRepository(service: RenbevanApi): TrainBookingRepository {
        return TrainBookingRepository(service)
    }

    @Provides
    @Singleton
    fun providePaymentRepository(service: PaymentApi): PaymentRepository {
        return PaymentRepository(service)
    }

    @Provides
    @Singleton
    fun provideChatRepository(service: PageApi): ChatRepository {
        return ChatRepository(service)
    }

    @Provides
    @Singleton
    fun provideWeldaLorRepository(
        preference: AppPreference,
        service: WeldaLorApi
    ): WeldaLorRepository {
        return WeldaLorRepository(preference, service)
    }

    @Provides
    @Singleton
    fun provideRentalCarRepository(
        preference: AppPreference,
        service: RentalCarApi
    ): RentalCarRepository {
        return RentalCarRepository(preference, service)
    }

    /**
     * RoomRepository gets the application context rather than an activity, so this app-wide
     * instance never keeps a destroyed screen alive.
     */
    @Provides
    @Singleton
    fun provideRoomRepository(@ApplicationContext context: Context): RoomRepository {
        return RoomRepository(context)
    }
}
