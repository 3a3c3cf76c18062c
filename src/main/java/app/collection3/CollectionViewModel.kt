/*
 * Holds a member's collections and one-shot result events as flows for the UI, fed by two
 * repositories. loadMemberId fills memberId, which searchCollections reads, while loadCollections
 * takes its id directly. Each operation runs in viewModelScope, and the loading flag brackets the
 * search and delete calls. The shared flows have no replay, so events emitted while nobody
 * collects are dropped.
 */
package app.collection3

import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.CollectionRepository
import app.ui.action.Action2 as CollectionAction
import app.collection.mapping.toCollectionItem
import app.result.CollectionResult
import app.network.error.InternalRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import result.ApiResult
import app.res2.StringResources

@HiltViewModel
class CollectionViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val internalRepository: InternalRepository,
    private val collectionRepository: CollectionRepository,
) : ViewModel() {
    val collections = MutableStateFlow<List<Any>>(emptyList())
    val memberId = MutableStateFlow<Long?>(null)
    val loading = MutableStateFlow(false)
    /**
     * False when the list is empty or holds only AddItem, so the placeholder entry never counts as
     * a collection; sharing starts with the first subscriber.
     */
    val hasCollections = collections.map { list -> list.any { it != CollectionAction.AddItem } }.stateIn(viewModelScope, SharingStarted.Lazily, false)
    val deleteSucceeded = MutableSharedFlow<Unit>()
    val searchSucceeded = MutableSharedFlow<Unit>()
    val errorMessages = MutableSharedFlow<String>()

    fun loadCollections(memberId: Long) {
        // Each call starts another collector in viewModelScope that keeps rewriting collections
        // whenever the repository emits, until the ViewModel is cleared.
        collectionRepository.observeMemberCollections(memberId).transform { cols ->
            // An empty list is shown as a single "add" entry
            if (cols.isEmpty()) collections.emit(listOf(CollectionAction.AddItem)) else collections.emit(cols.map { it.toCollectionItem() })
            emit(Unit)
        }.launchIn(viewModelScope)
    }

    fun searchCollections(name: String) {
        viewModelScope.launch {
            // Takes the current member id without waiting; while it is still null the search does
            // nothing and emits no event.
            val id = memberId.first() ?: return@launch
            collectionRepository.observeCollectionName(id, name)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    when (result) {
                        is CollectionResult.Success -> searchSucceeded.emit(Unit)
                        is CollectionResult.Error -> errorMessages.emit(appContext.getString(StringResources.collectionError))
                    }
                }
        }
    }

    fun deleteCollections(collectionDocumentIds: List<String>) {
        viewModelScope.launch {
            loading.value = true
            // collect suspends until the repository flow completes, so loading is cleared only
            // after every delete result has been handled.
            collectionRepository.observeCollections(collectionDocumentIds).collect { result ->
                if (result is CollectionResult.Success) deleteSucceeded.emit(Unit)
            }
            loading.value = false
        }
    }

    fun loadMemberId() {
        viewModelScope.launch {
            internalRepository.fetchHomeSections().collect {
                // A success with null data also leaves memberId null, which searchCollections
                // treats like a failed load.
                if (it is ApiResult.Success) memberId.emit(it.response.data?.memberIdx)
                else memberId.emit(null)
            }
        }
    }
}
