/*
 * Holds the member screen's state: a loading flag, the current member, and separate event streams
 * for success and for HTTP failures. Each public method launches in viewModelScope, collects a
 * repository flow, and replaces member only when a Success carries non-null data. loading turns
 * true when the work starts and false when the collected flow completes. Only updateMember and
 * uploadImage emit success events.
 */
package app.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.error.InternalRepository
import result.ApiResult
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.members.UpdateMemberBody
import kr.co.belrato.core.model.dto.members.MemberDTO
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MemberViewModel @Inject constructor(private val internalRepository: InternalRepository) : ViewModel() {
    val loading = MutableStateFlow(false)
    val member = MutableStateFlow(MemberDTO())
    /**
     * Neither shared flow has replay or a buffer. An event emitted while nothing collects is
     * dropped, and emit suspends until every active collector has taken it.
     */
    val successEvents = MutableSharedFlow<Unit>()
    val failureEvents = MutableSharedFlow<Any>()

    fun loadMember() {
        viewModelScope.launch {
            internalRepository.fetchHomeSections()
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            // Null data returns from this collect lambda only, so member keeps its
                            // old value. Results other than Success and HttpError are ignored.
                            member.value = result.value.data ?: return@collect
                        }
                        is ApiResult.HttpError -> {
                            failureEvents.emit(result.error)
                        }
                        else -> {}
                    }
                }
        }
    }

    fun updateMember(updateMemberBody: UpdateMemberBody) {
        viewModelScope.launch {
            internalRepository.updateMember(updateMemberBody)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            member.value = result.value.data ?: return@collect
                            // Reached only when data was non-null, so a null body gives neither a
                            // success nor a failure event.
                            successEvents.emit(Unit)
                        }
                        is ApiResult.HttpError -> failureEvents.emit(result.error)
                        else -> {}
                    }
                }
        }
    }

    fun uploadImage(imagePath: String, mimeType: String) {
        viewModelScope.launch {
            // Set here rather than in onStart so the flag covers both the upload and the reload.
            // The fetch's onCompletion clears it.
            loading.value = true

            // Upload failures are ignored; the member is reloaded either way
            val uploadDeferred = async {
                try {
                    internalRepository.uploadProfileImage(imagePath, mimeType)
                } catch (e: Exception) {
                }
            }

            // Awaiting at once runs the two steps in sequence: the reload starts only after the
            // upload has returned or thrown.
            uploadDeferred.await()

            internalRepository.fetchHomeSections()
                .onCompletion { loading.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            member.value = result.value.data ?: return@collect
                            successEvents.emit(Unit)
                        }
                        is ApiResult.HttpError -> failureEvents.emit(result.error)
                        else -> {}
                    }
                }
        }
    }
}
