/*
 * Sends a complaint message through the repository and turns each streamed result into a one-shot
 * UI event. A success emits a signal on the success flow, and an HTTP error emits its message on
 * the error flow. Any other result emits nothing.
 */
package complaint.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.network.error.InternalRepository
import result.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ComplaintViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : ViewModel() {
    /**
     * Both flows have no replay. An event emitted while nothing is collecting is dropped, not
     * delivered later.
     */
    private val _successFlow = MutableSharedFlow<Any>() // Success 이벤트 Flow
    val successFlow = _successFlow
    private val _errorMessageFlow = MutableSharedFlow<String>() // 에러 메시지 이벤트 Flow
    val errorMessageFlow = _errorMessageFlow
    fun submitComplaint(complaintMessage: String) {
        viewModelScope.launch {
            internalRepository.submitComplaint(complaintMessage).collect { result ->
                when (result) {
                    is ApiResult.Success2 -> {
                        // Any() carries no data, so collectors only react to the event arriving.
                        _successFlow.emit(Any())
                    }
                    is ApiResult.HttpError -> {
                        val errorResponse = result.error
                        _errorMessageFlow.emit(errorResponse.message)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
