/*
 * Runs one password change per resetPassword call through WaugRepository.changePassword and turns
 * the results into the screen's state. Loading is true while the request flow runs, success emits
 * a resetDone event, and an HTTP error emits the trimmed server message. Other result kinds are
 * dropped without any event.
 */
package passwordReset

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.WaugRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import result.ApiResult

/** Sets a new password for the signed-in member, given the current (or temporary) one. */
@HiltViewModel
class ResetPasswordViewModel @Inject constructor(
    private val waugRepository: WaugRepository,
) : ViewModel() {

    val loading = MutableStateFlow(false)

    /** One event per password the server accepted. */
    val resetDone = MutableSharedFlow<Unit>()

    /** The server's message for a refused change. */
    val errorMessages = MutableSharedFlow<String>()

    fun resetPassword(currentPassword: String, newPassword: String, newPasswordConfirm: String) {
        viewModelScope.launch {
            // onCompletion also runs on failure or cancellation, so loading returns to false
            // however the flow ends. Both shared flows have no replay or buffer: emit waits for
            // the screen's collector, and an event emitted with no collector is lost.
            waugRepository.changePassword(currentPassword, newPassword, newPasswordConfirm)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> resetDone.emit(Unit)
                        is ApiResult.HttpError -> errorMessages.emit(result.error.message.trim())
                        else -> {}
                    }
                }
        }
    }
}
