/*
 * Loads the banners of one banner group and exposes them as a list of view data for the UI. An id
 * pushed into refreshSignal starts a fetch from the repository. Each result is mapped to
 * SectionBannerViewData, and the latest list is held in a StateFlow. The init block pushes
 * bannerGroupId once, so the first fetch needs no call from outside.
 */
package banner.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import app.ui.banner.SectionBannerViewData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import media.MediaViewData
import result.ApiResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = BannerViewModel.BannerViewModelFactory::class)
class BannerViewModel @AssistedInject constructor(
    private val internalRepository: InternalRepository,
    @Assisted val bannerGroupId: Long,
) : ViewModel() {

    @AssistedFactory
    interface BannerViewModelFactory {
        fun create(bannerGroupId: Long): BannerViewModel
    }

    /**
     * Replay of 1 keeps the last id, so the id emitted in init still reaches the pipeline when
     * stateIn starts collecting later. DROP_OLDEST means emit never suspends.
     */
    private val refreshSignal = MutableSharedFlow<Long>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * transformLatest cancels a fetch still in progress when a new id arrives. Any result other
     * than Success2, and a Success2 with null data, both become an empty list. Lazily starts
     * collecting at the first subscriber and keeps running for the life of viewModelScope, with an
     * empty list until then.
     */
    val banners: StateFlow<List<SectionBannerViewData>> = refreshSignal
        .transformLatest { id ->
            emitAll(internalRepository.fetchNotifications(id))
        }
        .map { result ->
            if (result is ApiResult.Success2) {
                (result.value.data)?.map { dto ->
                    SectionBannerViewData(
                        dto.id,
                        dto.title,
                        dto.link ?: "",
                        dto.rollingTime,
                        MediaViewData(dto.media.type, dto.media.url),

                        isAd = dto.isAdvertise,
                    )
                }.orEmpty()
            } else emptyList()
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * This emission triggers the first fetch through the replay buffer.
     */
    init {
        viewModelScope.launch {
            refreshSignal.emit(bannerGroupId)
        }
    }
}
