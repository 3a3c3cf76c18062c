package kr.co.belrato.core.firebase.database

import app.firebase.PopupRepository
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kr.co.belrato.core.firebase.model.db.CountryCode
import kr.co.belrato.core.model.firebase.realTime.BottomPopupAccommodationDTO

class FBDatabaseRepository(private val db: PopupRepository) {

    fun getBottomPopupsAccommodations(): Flow<List<BottomPopupAccommodationDTO>> =
        callbackFlow {
            // Emits exactly one value and then closes the flow.
            db.fetchAccommodationsTask().addOnCompleteListener {
                if (it.isSuccessful) {
                    // Missing data and conversion errors both become an empty list, so collectors
                    // never see an exception.
                    trySend(runCatching {
                        it.result.getValue(BottomPopupAccommodationsTypeIndicator())
                            ?: emptyList()
                    }.getOrElse {
                        emptyList()
                    })
                } else {
                    trySend(emptyList())
                }
                close()
            }
            // Suspends until close() runs; callbackFlow would throw if the block returned without
            // this.
            awaitClose { }
        }

    /** [getBottomPopupsAccommodations] as one Rx answer, for the older screens; a failed read gives an empty list. */
    val bottomPopupsAccommodations: Single<List<BottomPopupAccommodationDTO>>
        get() = Single.create { emitter ->
            db.fetchAccommodationsTask().addOnCompleteListener {
                emitter.onSuccess(if (it.isSuccessful) runCatching {
                    it.result.getValue(BottomPopupAccommodationsTypeIndicator()) ?: emptyList()
                }.getOrElse { emptyList() } else emptyList())
            }
        }

    fun getLoginAdvertisement(): Flow<Boolean> =
        callbackFlow {
            db.fetchAdvertisementTask().addOnCompleteListener {
                if (it.isSuccessful) {
                    trySend(
                        runCatching {
                            // Absent, malformed or failed reads all emit false.
                            it.result.getValue(LoginAdvertisementTypeIndicator())
                                ?: false
                        }.getOrElse {
                            false
                        },
                    )
                } else {
                    trySend(false)
                }
                close()
            }
            awaitClose { }
        }

    /**
     * The country phone codes kept under common/countryCodes, read once. A failed read ends the
     * Single with its error.
     */
    fun getCountryCodes(): Single<List<CountryCode>> =
        Single.create { emitter ->
            db.getCommonReference().child("countryCodes").get().addOnCompleteListener {
                if (it.isSuccessful) {
                    // A missing node or one that can't be read as country codes gives an empty
                    // list.
                    emitter.onSuccess(runCatching {
                        it.result.getValue(CountryCodesTypeIndicator()) ?: emptyList()
                    }.getOrElse {
                        emptyList()
                    })
                } else {
                    emitter.onError(it.exception ?: IllegalStateException("countryCodes read failed"))
                }
            }
        }

    /** The countries one can live in, as (ISO code, name) pairs of the country codes. */
    fun getCountryOfResidenceList(): Single<List<Pair<String, String>>> =
        getCountryCodes().map { codes -> codes.map { it.iso to it.nicename } }

}
