/*
 * Runs a password change request and turns the repository's result flow into UI state: the loading
 * flag covers the whole collection, a success result fires a success event, and an HTTP error
 * fires its server message as an error event.
 */
package app.password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.response.ErrorResponseDTO
import network.ApiResult
import repository.InternalRepository

class ChangePasswordViewModel(
    private val internalRepository: InternalRepository,
) : ViewModel() {
    /**
     * Set true before the first emission and reset on normal completion, failure or cancellation
     * alike.
     */
    val loading = MutableStateFlow(false)
    /**
     * With no replay, an event emitted while no one is collecting is dropped.
     */
    val successEvents = MutableSharedFlow<Unit>()
    val errorEvents = MutableSharedFlow<String>()

    fun changePassword(
        currentPassword: String,
        newPassword: String,
        newPasswordConfirm: String,
    ) {
        viewModelScope.launch {
            internalRepository.changePassword(
                currentPassword,
                newPassword,
                newPasswordConfirm,
            ).onStart {
                loading.value = true
            }.onCompletion {
                loading.value = false
            }.collect { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        successEvents.emit(Unit)
                    }

                    is ApiResult.HttpError -> {
                        // The shown message is taken from the error body read as ErrorResponseDTO;
                        // other result kinds emit nothing.
                        errorEvents.emit((apiResult.errorBody as ErrorResponseDTO).error.message)
                    }

                    else -> Unit
                }
            }
        }
    }
}
