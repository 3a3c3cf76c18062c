/*
 * Turns one pass-purchase request into UI state for an offer screen. The repository call is shared
 * with a replay of one, so the loading flag, the mapped offers and the emptiness flag all derive
 * from the same result. Each of these is a StateFlow held in viewModelScope. The init block
 * collects that same stream and forwards success payloads to errorMessages and HTTP error messages
 * to refreshEvents. The request body, traveler count and family-card flag come from the assisted
 * factory.
 */
package mivevan.offer.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.WeldaLorRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import mapper.mapPassOffers
import result.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel

@Suppress("unused")
@HiltViewModel(assistedFactory = PassOfferViewModel.Factory::class)
class PassOfferViewModel @AssistedInject constructor(
    private val context: Context,
    private val weldaLorRepository: WeldaLorRepository,
    @Assisted private val passOfferBody: PassOfferBody,
    @Assisted val travelerCount: Int,
    @Assisted val onlySwissFamilyCard: Boolean,
) : ViewModel() {

    /**
     * Shared so that the loading state, the offers and the result handling in init
     * all observe a single request.
     */
    private val sharedOffers = weldaLorRepository.purchasePass(passOfferBody).shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1
    )

    /**
     * Reads true only while the latest result is ApiResult.Loading, and false before anything
     * arrives or once a result lands.
     */
    val loading = sharedOffers.map { it is ApiResult.Loading }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = false
    )

    val offers = sharedOffers
        .map {
            // Any result other than a success with non-null data yields null. The mapper also
            // receives the traveler count and the family-card flag.
            if (it is ApiResult.Success2 && it.response.data != null) {
                mapPassOffers(
                    remote = it.response.data!!,
                    context = context,
                    numberOfPersons = travelerCount,
                    onlySwissFamilyCard = onlySwissFamilyCard,
                )
            } else null
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null
        )

    /**
     * With no replay and no buffer, a message emitted while nothing collects is dropped.
     */
    val refreshEvents = MutableSharedFlow<String?>()

    /** null means: no offers have been loaded */
    val hasOffers = offers
        .map {
            // Stays null until offers are mapped; true means the mapped result is not empty.
            it?.isNotEmpty()
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null
        )

    /**
     * Replay of one with DROP_OLDEST means emit never suspends, and a late collector still
     * receives the most recent payload.
     */
    val errorMessages = MutableSharedFlow<PassOffersDTO>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * This collector subscribes at construction, so the lazily shared request starts then rather
     * than on the first UI collection.
     */
    init {
        sharedOffers
            .onEach {
                when (it) {
                    is ApiResult.Success2 -> {
                        if (it.response.data != null) {
                            errorMessages.emit(
                                it.response.data as PassOffersDTO
                            )
                        }
                    }

                    is ApiResult.HttpError -> {
                        refreshEvents.emit(
                            it.response.message
                        )
                    }

                    else -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Supplies only the assisted arguments, while Hilt injects the context and the repository.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            passOfferBody: PassOfferBody,
            travelerCount: Int,
            onlySwissFamilyCard: Boolean,
        ): PassOfferViewModel
    }
}
