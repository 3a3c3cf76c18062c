package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.WeldaLorRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult

/**
 * The pass types a point-to-point search can apply, read once from the Rail Europe codes: whether
 * they are loading, the list, and the error a failed load answered with.
 */
@HiltViewModel
class SelectPassViewModel @Inject constructor(
    weldaLorRepository: WeldaLorRepository,
) : ViewModel() {

    private val codes = weldaLorRepository.loadBookings()
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val loading: StateFlow<Boolean> = codes.map { it is ApiResult.Loading }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /** Empty while loading and when the load failed or answered without data. */
    private val types: StateFlow<List<CodesWeldaLorDataDTO.PassType>> = codes.map { result ->
        (result as? ApiResult.Success)?.data?.data?.passTypes ?: emptyList()
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    private val failures = MutableSharedFlow<ErrorResponseDTO<*>>()

    init {
        // Subscribing here starts the load when the view model is created.
        codes.onEach { result ->
            if (result is ApiResult.HttpError) failures.emit(result.errorResponse)
        }.launchIn(viewModelScope)
    }

    fun flag(): StateFlow<Boolean> = loading

    fun passTypes(): StateFlow<List<CodesWeldaLorDataDTO.PassType>> = types

    fun errors(): Flow<ErrorResponseDTO<*>> = failures.asSharedFlow()
}
