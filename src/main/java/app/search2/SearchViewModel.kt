/*
 * Runs searches for the screen and turns the results into UI state. search launches a coroutine in
 * viewModelScope that collects the repository's flow, with loading set true before collection
 * starts and false when it ends. Success messages and HTTP errors are pushed to shared flows for
 * the UI to collect.
 */
package app.search2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import result.ApiResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.response.ResponseDTO
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SearchViewModel @Inject constructor(val internalRepository: InternalRepository) :
    ViewModel() {
    val itemCount = MutableStateFlow(0)
    val selectedCount = MutableStateFlow(0)

    val loading = MutableStateFlow(false) // 로딩
    /**
     * With no replay or buffer, an emit while nothing is collecting is dropped.
     */
    val messages = MutableSharedFlow<String>() // 메시지 표시 이벤트
    val errors = MutableSharedFlow<ApiResult.HttpError>() // 오류 표시 이벤트

    // Splits the comma-separated codes, trims each one and fetches the filtered list
    fun search(codes: String) {
        viewModelScope.launch {
            // For example, "a, b ,c" becomes ["a", "b", "c"], and an empty string becomes [""].
            internalRepository.fetchFilteredList(
                keywords = codes.split(",").map { it.trim() }
            ).onStart {
                loading.value = true
            }.onCompletion {
                loading.value = false
            }.collect { result ->
                if (result is ApiResult.Success2) {
                    messages.emit((result.data as ResponseDTO<*>).message)
                }
                if (result is ApiResult.HttpError) {
                    errors.emit(result)
                }
            }
        }
    }
}
