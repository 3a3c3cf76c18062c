package app.di

import android.content.Context
import api.ApiService
import app.errors2.ChatRepository
import collection.CollectionRepository
import data.ApiRepository
import firestore.FirestoreRepository
import app.network.api2.RenbevanApi
import kr.co.belrato.core.firebase.database.FBDatabaseRepository
import location.LocationDataSource
import page.PageApi
import app.errors.PaymentRepository
import app.payment.api.PaymentApi
import app.firebase.PopupRepository
import preference.AppPreference
import app.api.WeldaLorApi
import app.remote.AccommodationRepository
import app.remote.WeldaLorRepository
import app.remote.RentalCarRepository
import app.remote.TrainBookingRepository
import app.api.rentalcar.RentalCarApi
import room.RoomRepository
import app.share.ShareLinkRepository
import app.tracking2.AirBridgeTrackingService

/**
 * Each method constructs a new repository on every call. Nothing here caches or checks arguments,
 * so sharing one instance is up to the caller.
 */
object RepositoryProvider {

    /**
     * The accommodation, API, Rail Europe and rental car repositories need an AppPreference
     * besides their service. Passing them the same instance keeps them on one set of settings.
     */
    fun provideAccommodationRepository(
        preference: AppPreference,
        service: LocationDataSource
    ): AccommodationRepository {
        return AccommodationRepository(preference, service)
    }

    fun provideShareLinkRepository(service: AirBridgeTrackingService): ShareLinkRepository {
        return ShareLinkRepository(service)
    }

    fun provideCollectionRepository(fireStore: FirestoreRepository): CollectionRepository {
        return CollectionRepository(fireStore)
    }

    fun provideFbDatabaseRepository(database: PopupRepository): FBDatabaseRepository {
        return FBDatabaseRepository(database)
    }

    fun provideApiRepository(preference: AppPreference, service: ApiService): ApiRepository {
        return ApiRepository(preference, service)
    }

    fun provideTrainBookingRepository(service: RenbevanApi): TrainBookingRepository {
        return TrainBookingRepository(service)
    }

    fun providePaymentRepository(service: PaymentApi): PaymentRepository {
        return PaymentRepository(service)
    }

    fun provideChatRepository(service: PageApi): ChatRepository {
        return ChatRepository(service)
    }

    fun provideWeldaLorRepository(
        preference: AppPreference,
        service: WeldaLorApi
    ): WeldaLorRepository {
        return WeldaLorRepository(preference, service)
    }

    fun provideRentalCarRepository(
        preference: AppPreference,
        service: RentalCarApi
    ): RentalCarRepository {
        return RentalCarRepository(preference, service)
    }

    /**
     * This is the only repository built from a Context rather than a service or another
     * repository.
     */
    fun provideRoomRepository(context: Context): RoomRepository {
        return RoomRepository(context)
    }
}
