/*
 * Loads the signed-in member through the internal repository. From that member's id, it exposes
 * their collections and the document ids matched by page size and type, merged into one selection
 * view data for subclassing screens. Everything starts from retryEvents: nothing is fetched until
 * it has emitted once. The member result then feeds memberIdFlow, which the list and item flows
 * combine with reload, page size and filter signals. The mutating methods read the current member
 * id and page settings with first(), then either re-trigger loading through reloadSignals or
 * publish one-shot events.
 */
package app.collection.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.CollectionRepository
import app.result.CollectionResult
import app.collection.CollectionType
import result.ApiResult
import app.network.error.InternalRepository
import app.res2.StringResources
import collection2.CollectionViewData
import collection2.SelectCollectionsViewData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.CollectionDTO
import kr.co.belrato.core.model.response.ResponseDTO

abstract class CollectionViewModel(
    val context: Context,
    val collectionRepository: CollectionRepository,
    val internalRepository: InternalRepository,
) : ViewModel() {
    val saveEvents = MutableSharedFlow<Unit>()
    val deleteEvents = MutableSharedFlow<String>()
    val changedDocumentIds = MutableSharedFlow<List<String>>()
    val loadingState = MutableStateFlow(false)
    /**
     * Because of the replay of one with DROP_OLDEST, emit never suspends and a late collector
     * still sees the latest signal. Each emission counts as a new value for combine, even a
     * repeated Unit.
     */
    val refreshEvents = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val retryEvents = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val reloadSignals = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val pageSizeFlow = MutableSharedFlow<Long>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val filterFlow = MutableSharedFlow<CollectionType>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * transformLatest cancels a still-running getMember collection when a new retry arrives.
     * Lazily starts sharing on the first subscriber and keeps sharing for the life of
     * viewModelScope.
     */
    val collectionIdFlow: SharedFlow<ApiResult<ResponseDTO<MemberDTO>>> =
        retryEvents.transformLatest {
            emitAll(internalRepository.getMember())
        }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Any non-Success result, or a Success whose response carries no data, maps to null. The flows
     * below treat null as having no member.
     */
    val memberIdFlow: SharedFlow<Long?> =
        collectionIdFlow.map {
            (it as? ApiResult.Success)?.response?.data?.memberIdx
        }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * flatMapLatest cancels the previous inner flow as soon as a newer id or reload arrives, and
     * then collects the new one.
     */
    val collectionListFlow: SharedFlow<List<CollectionViewData>> =
        combine(
            memberIdFlow,
            reloadSignals,
        ) { id, _ ->
            if (id != null) {
                collectionRepository.observeMemberCollections(id).map { collections ->
                    collections.map { dto: CollectionDTO ->
                        CollectionViewData(dto.documentId, dto.image, dto.name, dto.count)
                    }
                }
            } else {
                // With no member id the list falls back to empty rather than keeping the previous
                // member's collections, so after a failed retry the screen gets an empty list.
                flowOf(emptyList())
            }
        }.flatMapLatest { it }
            .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * combine emits nothing until memberIdFlow, pageSizeFlow, filterFlow and reloadSignals have
     * each produced a value, so page size and filter must be seeded by a caller.
     */
    val collectionItemsFlow: SharedFlow<List<String>> =
        combine(
            memberIdFlow,
            pageSizeFlow,
            filterFlow,
            reloadSignals,
        ) { memberId, pageSize, filter, _ ->
            if (memberId != null) {
                collectionRepository.observeCollectionsByType(memberId, pageSize, filter)
            } else {
                flowOf(emptyList())
            }
        }.flatMapLatest { it }
            .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * With replay 0, a subscriber that arrives late gets no cached value and waits for the next
     * change in either source.
     */
    val collectionsAndItemsFlow: SharedFlow<SelectCollectionsViewData> =
        combine(
            collectionListFlow,
            collectionItemsFlow,
        ) { collections, items ->
            SelectCollectionsViewData(
                collections = collections,
                selectedCollectionDocumentIds = items,
            )
        }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 0)

    /** 컬렉션 삭제 시 */
    fun deleteCollections(collectionDocumentIds: List<String>) {
        // The deletions run in list order inside one coroutine, and the mapped results are
        // discarded.
        viewModelScope.launch {
            collectionDocumentIds.map { documentId ->
                collectionRepository.deleteCollection(documentId)
            }
        }
    }

    fun updateCollectionDocuments(
        addCollectionDocumentIds: List<String>,
        removeCollectionDocumentIds: List<String>,
        contentImage: String,
        contentTitle: String,
    ) {
        viewModelScope.launch {
            // first() suspends until a member result has been shared. A null id ends the call
            // before the loading flag is touched.
            val memberId = memberIdFlow.first() ?: return@launch
            // This suspends until a page size has been emitted, since pageSizeFlow starts with no
            // value.
            val itemPageSize = pageSizeFlow.first()
            val filter = filterFlow.first()
            loadingState.value = true
            collectionRepository.updateCollection(
                contentIds = addCollectionDocumentIds,
                removedIds = removeCollectionDocumentIds,
                uploadedAt = memberId,
                createdAt = itemPageSize,
                image = contentImage,
                title = contentTitle,
                type = filter,
            )
            // The flag is cleared only after updateCollection returns. The following emit on
            // changedDocumentIds, which has no replay, is lost when nothing is collecting it.
            loadingState.value = false
            // 변경된 컬렉션 ID들을 발행
            changedDocumentIds.emit(addCollectionDocumentIds + removeCollectionDocumentIds)
        }
    }

    fun createCollection(name: String) {
        viewModelScope.launch {
            val memberIdx = memberIdFlow.first() ?: return@launch
            collectionRepository
                .observeCollectionName(memberIdx, name)
                .collect {
                    when (it) {
                        is CollectionResult.Success -> {
                            saveEvents.emit(Unit)
                            // Emitting on reloadSignals makes both combined flows recompute, so
                            // flatMapLatest re-subscribes to the repository and the new collection
                            // shows up.
                            reloadSignals.emit(Unit)
                        }
                        is CollectionResult.Error -> {
                            // Error codes other than the one matched here produce no event.
                            when (it.code) {
                                "ALREADY_EXIST_COLLECTION" ->
                                    deleteEvents.emit(
                                        context.getString(StringResources.already_exist_collection),
                                    )
                            }
                        }
                    }
                }
        }
    }

    fun triggerReload() {
        viewModelScope.launch {
            // Re-runs the list and item queries without fetching the member again.
            reloadSignals.emit(Unit)
        }
    }

    fun refreshCollections() {
        viewModelScope.launch {
            refreshEvents.emit(Unit)
        }
    }

    fun retryLoad() {
        viewModelScope.launch {
            // This is also the initial trigger, because collectionIdFlow fetches nothing until
            // retryEvents has emitted once.
            retryEvents.emit(Unit)
        }
    }
}
