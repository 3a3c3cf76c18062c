/*
 * Loads data for one area id through `InternalRepository` and exposes it as flows. Detail
 * responses pass through a wrapping flow and collector that map each result to `AreaInfo`. When
 * the detail has a title, the area is also recorded as recently viewed in Room and preferences.
 * Main content comes from `observeAreaMain`. Both state flows start only when first collected. A
 * third request starts in `init`, and its successful data is pushed to `eventFlow`.
 */
package area

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.dto.areas.AreaDetailDTO
import kr.co.belrato.core.model.dto.marketings.MarketingAreaDTO
import kr.co.belrato.core.model.response.ResponseDTO
import room.RoomRepository
import marketing.areas.toAreaOption
import app.network.error.InternalRepository
import settings2.AppPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@HiltViewModel(assistedFactory = AreaViewModel.Factory::class)
class AreaViewModel @AssistedInject constructor(
    private val context: Context,
    private val roomRepository: RoomRepository,
    private val internalRepository: InternalRepository,
    @Assisted val areaId: Long
) : ViewModel() {

    /**
     * Receives the mapped marketing area of this area once it has been loaded.
     */
    val eventFlow = MutableSharedFlow<Any>()

    /**
     * Every upstream result is passed on, with failures and missing data mapped to `null` rather
     * than skipped.
     */
    private inner class AreaDetailFlow(
        private val responseFlow: Flow<ApiResult<ResponseDTO<AreaDetailDTO>>>
    ) : Flow<AreaInfo?> {
        override suspend fun collect(collector: FlowCollector<AreaInfo?>) {
            responseFlow.collect(AreaDetailCollector(downstream = collector))
        }
    }

    private inner class AreaDetailCollector(
        private val downstream: FlowCollector<AreaInfo?>
    ) : FlowCollector<ApiResult<ResponseDTO<AreaDetailDTO>>> {
        /**
         * Mapping suspends because a successful result may write to Room first.
         */
        override suspend fun emit(value: ApiResult<ResponseDTO<AreaDetailDTO>>) {
            downstream.emit(toAreaInfo(result = value))
        }
    }

    private inner class MarketingAreaFlow(
        private val responseFlow: Flow<ApiResult<ResponseDTO<MarketingAreaDTO>>>
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            responseFlow.collect(MarketingAreaCollector(downstream = collector))
        }
    }

    private inner class MarketingAreaCollector(
        private val downstream: FlowCollector<Unit>
    ) : FlowCollector<ApiResult<ResponseDTO<MarketingAreaDTO>>> {
        /**
         * Only a success carrying data reaches `eventFlow`. Other results are ignored.
         */
        override suspend fun emit(value: ApiResult<ResponseDTO<MarketingAreaDTO>>) {
            when (value) {
                is ApiResult.Success -> {
                    value.response.data?.let { data ->
                        eventFlow.emit(data.toAreaOption())
                    }
                }

                else -> Unit
            }
            // Each response yields one `Unit`, whatever its outcome, so the launched flow keeps
            // draining responses.
            downstream.emit(Unit)
        }
    }

    /**
     * With `Lazily`, the fetch starts on the first subscriber and then stays active for the
     * scope's lifetime, so later collectors reuse it. The same `areaId` is passed as `goodCode`.
     */
    val areaDetailState: StateFlow<AreaInfo?> =
        AreaDetailFlow(
            responseFlow = internalRepository.fetchTicket(
                goodCode = areaId
            )
        ).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null
        )

    /**
     * Starts as `Loading` until `observeAreaMain` emits. It is shared lazily like the detail
     * state.
     */
    val areaMainState: StateFlow<AreaState> =
        context.observeAreaMain(
            areaId = areaId,
            contentRepository = internalRepository
        ).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = AreaState.Loading
        )

    init {
        // This starts at construction, even if no UI is observing, so its event may be emitted
        // before `eventFlow` has a collector. The same `areaId` is passed as `orderId`.
        MarketingAreaFlow(
            responseFlow = internalRepository.fetchReturnInfo(
                orderId = areaId
            )
        ).launchIn(
            scope = viewModelScope
        )
    }

    private suspend fun toAreaInfo(result: ApiResult<ResponseDTO<AreaDetailDTO>>): AreaInfo? {

        // A non-success gives `null`, the same value as the initial state.
        return if (result is ApiResult.Success) {

            result.response.data?.let { response ->

                // Areas with a title are remembered as the most recently viewed one; failures are ignored.
                if (response.title.isNotEmpty()) {
                    // Exceptions from the Room insert or the preference write are swallowed. If
                    // the insert throws, the preference is not updated.
                    runCatching {
                        roomRepository.insertRecentArea(
                            areaId = areaId,
                            imageUrl = response.mobileImage,
                            areaName = response.title
                        )
                        AppPreferences.getInstance(context).setRecentlyAreaId(areaId)
                    }
                }

                // Built for every successful response with data, even when the title is empty and
                // nothing was recorded.
                AreaInfo(
                    areaTitle = response.title,
                    areaImage = response.mobileImage,
                    lat = response.lat,
                    lng = response.lng
                )
            }
        } else {
            null
        }
    }

    @AssistedFactory
    interface Factory {
        /**
         * Supplies the `areaId` that every request of this view model uses.
         */
        fun create(areaId: Long): AreaViewModel
    }
}
