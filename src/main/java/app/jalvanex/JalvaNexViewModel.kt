/*
 * Loads one tour's detail for a goods id and a second id through the repository, and exposes it as
 * lazily started flows: a loading flag, the title and the mapped schedules. All of them derive
 * from one nullable state that holds the latest ApiResult. HTTP errors are re-emitted on a shared
 * events flow. Loading begins at construction and can be restarted with loadTourDetail.
 */
package app.jalvanex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.activities.tours.TourDetailDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult
import tour.schedule.ScheduleMapper.toSchedule
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@HiltViewModel(assistedFactory = JalvaNexViewModel.JalvaNexViewModelFactory::class)
class JalvaNexViewModel @AssistedInject constructor(
    private val internalRepository: InternalRepository,
    @Assisted("goodsId") val goodsId: Long,
    @Assisted("jalvaNexId") val jalvaNexId: Long,
) : ViewModel() {

    /**
     * Stays null until the repository flow first emits, and every derived flow below reads it.
     */
    private val state = MutableStateFlow<ApiResult<ResponseDTO<TourDetailDTO>>?>(null)

    val isLoading = state.map {
        it is ApiResult.Loading
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Any state other than Success, including null and Loading, yields an empty title.
     */
    val title = state
        .map { if (it is ApiResult.Success) it.response.data else null }
        .map { it?.title.orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Lazily, "")

    val schedules = state
        .map { if (it is ApiResult.Success) it.response.data else null }
        .map { tourDetailDTO ->
            tourDetailDTO?.schedules?.map {
                toSchedule(it)
            } ?: emptyList()
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Has no replay, so an error emitted while nothing collects is dropped rather than kept for
     * later subscribers.
     */
    val events = MutableSharedFlow<ErrorResponseDTO<*>>()

    private var loadJob: Job? = null

    init {
        // Set up in init so errors are forwarded from the first state change; emit suspends this
        // collector until any subscribers take the error.
        state
            .map {
                when (it) {
                    is ApiResult.HttpError -> {
                        events.emit(it.error)
                    }

                    else -> {}
                }
            }
            .launchIn(viewModelScope)

        loadTourDetail()
    }

    fun loadTourDetail() {
        // Each call cancels the earlier collection before starting a new one, so only the latest
        // writes to state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            internalRepository.fetchByIds(goodsId, jalvaNexId)
                .collect {
                    state.value = it
                }
        }
    }

    @AssistedFactory
    interface JalvaNexViewModelFactory {
        fun create(
            @Assisted("goodsId") goodsId: Long,
            @Assisted("jalvaNexId") jalvaNexId: Long
        ): JalvaNexViewModel
    }
}
