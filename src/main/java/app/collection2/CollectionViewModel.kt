/*
 * A view model for one collection, chosen by an assisted document id, that loads the collection
 * and its items, checks the item details and lets the member add, remove and rename content. The
 * id and three Unit triggers go into replaying shared flows, and init emits all four. Each derived
 * flow is shared lazily and re-requests data when a trigger it combines is emitted again. The item
 * chain runs from sharedContents to the activity and magazine ids, then to the detail maps,
 * combinedContents, the category filter and the count. The add and rename actions set loadingState
 * and report through event flows and the nested collector classes.
 */
package app.collection2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.collection.CollectionCategory
import app.collection.CollectionRepository
import app.collection.CollectionType
import app.sort.SortDirection
import app.collection.item.ContentViewData
import app.network.error.InternalRepository
import app.share.ShareLinkRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import app.content.toContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kr.co.belrato.core.model.dto.collections.CollectionActivityDTO
import kr.co.belrato.core.model.dto.collections.CollectionMagazineDTO
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.ContentDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult
import app.result.CollectionResult
import app.res2.StringResources
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.CollectionDTO

/**
 * Hilt builds this view model through Factory, which passes the collection document id as the
 * assisted argument; init pushes that id into queryInputFlow.
 */
@HiltViewModel(assistedFactory = CollectionViewModel.Factory::class)
class CollectionViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    private val collectionRepository: CollectionRepository,
    val airBridgeRepository: ShareLinkRepository,
    @Assisted val collectionDocumentId: String
) : ViewModel() {

    /**
     * Holds the collection document id. With replay 1 and DROP_OLDEST, emit never suspends and
     * only the newest value is kept, so late collectors and every first() call get the current id.
     */
    private val queryInputFlow =
        MutableSharedFlow<String>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
            extraBufferCapacity = 0
        )
    /**
     * Each Unit emitted here runs the member lookup in pageCountFlow again; search() emits it.
     */
    private val filterInputFlow =
        MutableSharedFlow<Unit>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
            extraBufferCapacity = 0
        )
    /**
     * Emitting here reloads the collection document through keywordResults; this happens after an
     * add succeeds and after a rename.
     */
    private val keywordInputFlow =
        MutableSharedFlow<Unit>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
            extraBufferCapacity = 0
        )
    /**
     * Emitting here requests the items page again; refresh() and removeContent emit it.
     */
    private val contentIdInputFlow =
        MutableSharedFlow<Unit>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
            extraBufferCapacity = 0
        )

    /**
     * The category chosen for filteredContentsState. All matches no type of the built items, so
     * with All every item is shown.
     */
    val contentTypeState =
        MutableStateFlow<CollectionCategory>(CollectionCategory.All)

    /**
     * Setting a new order requests the items page again through sharedContents. StateFlow skips a
     * value equal to the current one, so setting the same order requests nothing.
     */
    val sortOrderState =
        MutableStateFlow(SortDirection.CREATED_AT_DESCENDING)

    /**
     * addContent, removeContent and changeName set this to true. It goes back to false when their
     * repository work ends or when a duplicate name is found.
     */
    val loadingState = MutableStateFlow(false)

    /**
     * Holds the signed-in member's memberIdx, not a count. Lazily starts the lookup with the first
     * subscriber, keeps it running for the view model's lifetime and replays the last id.
     */
    private val pageCountFlow =
        filterInputFlow
            .transformLatest {
                // transformLatest cancels a member request that is still running when a new trigger
                // arrives. The emitted id is null when the member can't be read (e.g. signed out).
                emitAll(internalRepository.getMember())
            }
            .let { MemberIdFlow(it) }
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                replay = 1
            )

    /**
     * Each id or keyword trigger maps to a new observeCollection flow. flattenConcat collects each
     * inner flow to completion before it starts the next one.
     */
    private val keywordResults =
        queryInputFlow
            .combine(keywordInputFlow) { id, _ ->
                collectionRepository.observeCollection(id)
            }
            .flattenConcat()
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                replay = 1
            )

    /**
     * Success results become their CollectionDTO and all other results become null, so a failed
     * read reaches the owner check as null.
     */
    private val contentsFlow =
        keywordResults
            .let { CollectionDtoFlow(it) }

    /**
     * True when the signed-in member owns the collection (see [MatchOwnerCollection]). It stays
     * false until both flows have emitted at least once.
     */
    val hasResultsState =
        combine(
            pageCountFlow,
            contentsFlow,
            ::Pair
        )
            .map { (pageCount, contents) ->
                MatchOwnerCollection().matchOwner(pageCount, contents)
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = false
            )

    /**
     * The collection's name. A collection that can't be read gives an empty string, and so does
     * the state before the first read.
     */
    val searchTextState =
        CollectionNameFlow(contentsFlow)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = ""
            )

    /**
     * Has no replay or buffer: emit suspends until every current subscriber takes the message, and
     * with no subscriber the message is dropped.
     */
    val toastEvent =
        MutableSharedFlow<String>()

    /**
     * The share link of the collection, made again for each name read; null until it exists or
     * when it can't be made.
     */
    val selectedItemState =
        ShareLinkFlow(CollectionNameFlow(contentsFlow), this)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = null
            )

    /**
     * Any change to the id or the sort order, or a re-emitted contentIdInputFlow trigger, requests
     * the items page again. Item types other than the three known ones get the Unknown category.
     */
    private val sharedContents =
        combine(queryInputFlow, sortOrderState, contentIdInputFlow) { id, order, _ ->
            collectionRepository
                .observeCollectionItemsPage(id, order)
                .map { list ->
                    list.map { dto -> dto.toContent() }
                }
        }
            .flattenConcat()
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                replay = 1
            )

    // Ids of the activities in the collection
    private val sharedPages =
        sharedContents
            .map {
                // A null page counts as an empty list, which gives no ids.
                collectIdsOfType(it.orEmpty(), CollectionCategory.Activity)
            }
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                replay = 1
            )

    /**
     * Maps each goodsId to its activity details. An empty id list gives an empty map without any
     * request, so every activity in the page then shows as not enabled.
     */
    private val sharedPageCount =
        sharedPages
            .map { activityIds ->
                fetchDistinctContents(
                    activityIds,
                    { chunk ->
                        internalRepository.fetchActivitiesByIds(
                            chunk
                        )
                    },
                    { it.goodsId }
                ).associate { it.goodsId to it }
            }
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                replay = 1
            )

    // Ids of the magazines in the collection
    private val sharedTitles =
        sharedContents
            .map {
                // A null page counts as an empty list, which gives no magazine ids.
                collectIdsOfType(it.orEmpty(), CollectionCategory.Magazine)
            }
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                replay = 1
            )

    /**
     * Maps each magazineId to its magazine details, fetched the same way as the activity map.
     */
    private val sharedSelections =
        sharedTitles
            .map { magazineIds ->
                fetchDistinctContents(
                    magazineIds,
                    { chunk ->
                        internalRepository.fetchMagazinesByIds(
                            chunk
                        )
                    },
                    { it.magazineId }
                ).associate { it.magazineId to it }
            }
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                replay = 1
            )

    /**
     * combine emits only after the contents and both detail maps have each emitted once. Any type
     * other than Accommodation or Activity, including Unknown, is shown as a Magazine.
     */
    private val combinedContents =
        combine(
            sharedContents,
            sharedPageCount,
            sharedSelections,
            ::Triple
        )
            .map { (contents, activityMap, magazineMap) ->
                contents
                    ?.map { content ->
                        when (content.type) {
                            // Accommodation items keep their stored isEnable flag and need no
                            // detail lookup.
                            CollectionCategory.Accommodation ->
                                ContentViewData(
                                    id = content.id,
                                    type = CollectionCategory.Accommodation,
                                    image = content.image,
                                    title = content.title,
                                    documentId = content.documentId,
                                    isEnable = content.isEnable
                                )

                            // An activity is enabled only if its id came back from
                            // fetchActivitiesByIds. Ids whose chunk failed are missing too.
                            CollectionCategory.Activity -> {
                                // An id missing from the map marks the content as not enabled.
                                val activity = activityMap[content.id]
                                ContentViewData(
                                    id = content.id,
                                    type = CollectionCategory.Activity,
                                    image = content.image,
                                    title = content.title,
                                    documentId = content.documentId,
                                    isEnable = activity != null
                                )
                            }

                            else -> {
                                // A missing magazine marks the content as not enabled.
                                val magazine = magazineMap[content.id]
                                // Unknown items reach this branch as well and are looked up in the
                                // magazine map by id.
                                ContentViewData(
                                    id = content.id,
                                    type = CollectionCategory.Magazine,
                                    image = content.image,
                                    title = content.title,
                                    documentId = content.documentId,
                                    isEnable = magazine != null
                                )
                            }
                        }
                    }
            }.shareIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                replay = 1
            )

    /**
     * True only when the page exists and holds at least one item; a null page gives false.
     */
    val hasMoreState =
        sharedContents
            .map { it?.isNotEmpty() == true }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = false
            )

    /**
     * Filters by the chosen category and falls back to the whole list when nothing matches. For
     * example, with Accommodation chosen and only two Magazine items, both magazines are shown. A
     * null list stays null.
     */
    val filteredContentsState =
        combine(
            combinedContents,
            contentTypeState,
            ::Pair
        )
            .map { (contents, category) ->
                category
                    ?.let { type ->
                        contents?.filter { content ->
                            content.type == type
                        }
                    }
                    ?.ifEmpty { contents }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = null
            )

    /**
     * A null list counts as zero items.
     */
    val resultCountState =
        filteredContentsState
            .map { it?.size ?: 0 }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = 0
            )

    /**
     * A Unit is emitted here after a rename succeeds. Like the other event flows, it has no
     * replay, so an event sent while nobody collects is lost.
     */
    val errorEvents =
        MutableSharedFlow<Unit>()

    /**
     * A Unit is emitted here after a successful add, once deleteCollection has returned.
     */
    val queryEvents =
        MutableSharedFlow<Unit>()

    /**
     * A Unit is emitted here through EmitCollectionsAction after a removal.
     */
    val retryEvents =
        MutableSharedFlow<Unit>()

    val navigationEvents =
        MutableSharedFlow<Unit>()

    /**
     * The id is emitted before the triggers. Each combine waits for all of its sources, so no
     * request starts until these emits arrive, and replay keeps the values for later subscribers.
     */
    init {
        viewModelScope.launch {
            queryInputFlow.emit(collectionDocumentId)
            filterInputFlow.emit(Unit)
            keywordInputFlow.emit(Unit)
            contentIdInputFlow.emit(Unit)
        }
    }

    /**
     * Keeps the ids of one type, without duplicates and in first-seen order; for example, items
     * with ids 5, 3 and 5 give the list 5, 3.
     */
    private fun collectIdsOfType(
        contents: List<ContentViewData>,
        contentType: CollectionCategory
    ) = contents
        .filter { it.type == contentType }
        .map { it.id }
        .toSet()
        .toList()

    // Requests the ids in chunks of 30, at most 10 chunks at a time, and drops duplicates
    private suspend fun <R : Any> fetchDistinctContents(
        contentIds: List<Long>,
        apiCall: suspend (List<Long>) -> Flow<ApiResult<ResponseDTO<List<R>>>>,
        distinctBy: (R) -> Any?
    ): List<R> {
        // An empty list returns at once without any request.
        if (contentIds.isEmpty()) return emptyList()
        val results = mutableListOf<R>()
        // For example, 65 ids make chunks of 30, 30 and 5. Results arrive in the order the
        // requests finish, not in id order.
        contentIds.chunked(30)
            .asFlow()
            .flatMapMerge(10) { chunk ->
                flow {
                    // Only the first emission of each call is read. A failed chunk gives no items,
                    // so its ids count as missing.
                    when (val response = apiCall(chunk).first()) {
                        is ApiResult.Success -> emit(response.data.data.orEmpty())
                        else -> emit(emptyList())
                    }
                }
            }
            .collect { results += it }
        // distinctBy keeps the first element seen for each key.
        return results.distinctBy(distinctBy)
    }

    /**
     * Adds one item to the collection as the signed-in member. The result is handled by
     * LoadResultCollector.
     */
    fun addContent(content: ContentViewData) {
        viewModelScope.launch {
            // first() waits until the member id is known, which starts the lazily shared flow if
            // needed. A null id cancels the addition.
            val pageCount = pageCountFlow.first() ?: return@launch

            // first() returns the replayed id; it suspends only if the id has not been emitted
            // yet.
            val collectionIdentifier = queryInputFlow.first()
            // Only the three known categories have a CollectionType. Any other category, such as
            // Unknown, returns before loading is shown.
            val contentType = when (content.type) {
                CollectionCategory.Activity -> CollectionType.TYPE_ACTIVITY
                CollectionCategory.Accommodation -> CollectionType.TYPE_ACCOMMODATION
                CollectionCategory.Magazine -> CollectionType.TYPE_MAGAZINE
                else -> null
            } ?: return@launch

            // Loading goes back to false in LoadResultCollector for every result it receives.
            loadingState.value = true

            // Every result the stream emits goes through handleResult, so a stream that emits
            // several results handles each one.
            collectionRepository.streamCreatedCollection(
                collectionIdentifier,
                pageCount,
                content.id,
                content.image,
                content.title,
                contentType
            ).collect(LoadResultCollector(this@CollectionViewModel))
        }
    }

    /**
     * SharedFlow does not drop repeated equal values, so emitting Unit again makes sharedContents
     * request a fresh page.
     */
    fun refresh() {
        viewModelScope.launch {
            contentIdInputFlow.emit(Unit)
        }
    }

    /**
     * Deletes one item by its document id, then triggers a reload.
     */
    fun removeContent(contentDocumentId: String) {
        viewModelScope.launch {
            val collectionIdentifier = queryInputFlow.first()
            // Loading stays on only for the length of the deleteCollections call.
            loadingState.value = true
            collectionRepository.deleteCollections(
                collectionIdentifier,
                listOf(contentDocumentId)
            )
            loadingState.value = false
            // The block runs in a new coroutine after deleteCollection returns for this collection
            // id. It reloads the items and then emits retryEvents.
            collectDocumentIds {
                contentIdInputFlow.emit(Unit)
                EmitCollectionsAction(this@CollectionViewModel).emitCollections()
            }
        }
    }

    /**
     * Runs the member lookup again, which updates the owner check and the member id that add and
     * rename use.
     */
    fun search() {
        viewModelScope.launch {
            filterInputFlow.emit(Unit)
        }
    }

    /**
     * Launches its own coroutine, so the caller does not wait. The block runs only after
     * deleteCollection returns, with the new coroutine's scope as its receiver.
     */
    private fun collectDocumentIds(apiCall: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            val collectionIdentifier = queryInputFlow.first()
            collectionRepository.deleteCollection(collectionIdentifier)
            apiCall.invoke(this)
        }
    }

    /**
     * Renames the collection unless another of the member's collections already has that name.
     */
    fun changeName(name: String) {
        viewModelScope.launch {
            // A null member id cancels the renaming before loading is shown.
            val pageCount = pageCountFlow.first() ?: return@launch
            // Reads the collection id only after a member id is known.
            val collectionIdentifier = queryInputFlow.first()
            // FindCollectionCollector turns loading off on both of its outcomes.
            loadingState.value = true
            // The member's collections are checked for the name before the rename.
            collectionRepository.observeCollectionsPage(pageCount)
                .collect(FindCollectionCollector(this@CollectionViewModel, collectionIdentifier, name))
        }
    }

    /**
     * Hilt uses this factory to pass the collection document id that the constructor receives as
     * its assisted argument.
     */
    @AssistedFactory
    interface Factory {
        fun create(collectionDocumentId: String): CollectionViewModel
    }

    /** 컬렉션 컨텐츠를 액티비티/매거진 상세정보와 합쳐서 내려준다. */
    fun contents(source: Flow<List<ContentDTO>>): Flow<List<ContentViewData>> {
        // Each ContentDTO becomes a ContentViewData through toContent.
        val contents = source.map { list -> list.map { it.toContent() } }

        // All activity ids in each list go into a single fetchActivitiesByIds call, without
        // chunking.
        val activities = contents
            .map { filterByCategory(it, CollectionCategory.Activity) }
            .map {
                fetchDetails<CollectionActivityDTO>(
                    it,
                    { ids -> internalRepository.fetchActivitiesByIds(ids) },
                    { activity -> activity.goodsId }
                )
            }

        // All magazine ids in each list go into a single fetchMagazinesByIds call.
        val magazines = contents
            .map { filterByCategory(it, CollectionCategory.Magazine) }
            .map {
                fetchDetails<CollectionMagazineDTO>(
                    it,
                    { ids -> internalRepository.fetchMagazinesByIds(ids) },
                    { magazine -> magazine.magazineId }
                )
            }

        // For found details, the fetched image and title replace the stored ones. Accommodation
        // and all other types pass through unchanged.
        return combine(contents, activities, magazines) { contentList, activityList, magazineList ->
            contentList.map { content ->
                if (content.type == CollectionCategory.Activity) {
                    // firstOrNull scans the whole detail list once for each item.
                    val activity = activityList.firstOrNull { it.goodsId == content.id }
                    // 상세정보가 없는 컨텐츠는 사용할 수 없는 것으로 표시한다.
                    if (activity == null) {
                        content.copy(isEnable = false)
                    } else {
                        content.copy(image = activity.img, title = activity.title)
                    }
                } else if (content.type == CollectionCategory.Magazine) {
                    val magazine = magazineList.firstOrNull { it.magazineId == content.id }
                    if (magazine == null) {
                        content.copy(isEnable = false)
                    } else {
                        content.copy(image = magazine.img, title = magazine.title)
                    }
                } else {
                    content
                }
            }
        }
    }

    /** 컬렉션에 컨텐츠가 있는지 여부 */
    fun hasContents(contents: Flow<List<ContentViewData>>): Flow<Boolean> =
        contents.map { it.isNotEmpty() }

    /**
     * Keeps the order of the items it keeps.
     */
    private fun filterByCategory(
        contents: List<ContentViewData>,
        category: CollectionCategory
    ): List<ContentViewData> =
        contents.filter { it.type == category }

    /** 상세조회 api 결과를 모두 이어 붙여서 중복없이 돌려준다. 실패한 응답은 빈 목록으로 처리한다. */
    private suspend fun <T> fetchDetails(
        contents: List<ContentViewData>,
        fetch: suspend (List<Long>) -> Flow<ApiResult<ResponseDTO<List<T>>>>,
        key: (T) -> Long
    ): List<T> {
        // Unlike fetchDistinctContents, this collects every emission of the call and appends each
        // list in turn.
        var details = emptyList<T>()
        fetch(contents.map { it.id })
            .map { result ->
                if (result is ApiResult.Success) {
                    result.value.data ?: emptyList()
                } else {
                    emptyList()
                }
            }
            .collect { details = details + it }
        return details.distinctBy(key)
    }

    /**
     * Holds a suspend transform and runs it with the given states on each collectPages call.
     */
    class PagesTransform(
        private val transform: suspend (List<Any?>) -> Flow<Any?>
    ) {
        suspend fun collectPages(loadStates: List<Any?>): Flow<Any?> {
            return transform(loadStates)
        }
    }

    /**
     * For the three known categories it keeps only the matching items. Any other category returns
     * the list unchanged, and an empty match stays empty.
     */
    class FilterByCategory {
        fun filterByCategory(
            items: List<ContentViewData>,
            category: CollectionCategory
        ): List<ContentViewData> {
            return when (category) {
                CollectionCategory.Activity,
                CollectionCategory.Accommodation,
                CollectionCategory.Magazine -> items.filter { it.type == category }

                else -> items
            }
        }
    }

    /**
     * Has no state; hasResultsState creates a new instance for each pair it checks.
     */
    class MatchOwnerCollection {
        /**
         * A null owner id never matches, and a null DTO against a real owner id returns false.
         */
        fun matchOwner(ownerId: Long?, dto: CollectionDTO?): Boolean = ownerId != null && dto?.ownerId == ownerId
    }

    /**
     * Gives access to the member lookup through the view model it wraps.
     */
    class LoadMembersFlow(
        private val viewModel: CollectionViewModel
    ) {
        /**
         * Ignores items and returns the first result of getMember.
         */
        suspend fun loadMembers(items: List<Any?>): Any? {
            return viewModel.internalRepository.getMember().first()
        }
    }

    /**
     * Reads the magazine id from a magazine DTO.
     */
    object MagazineIdMapper {
        fun magazineId(it: CollectionMagazineDTO): Long? = it.magazineId
    }


    /**
     * Receives each result of streamCreatedCollection for addContent.
     */
    class LoadResultCollector(
        private val viewModel: CollectionViewModel
    ) : FlowCollector<CollectionResult> {
        /**
         * Passes each emitted result to handleResult.
         */
        override suspend fun emit(value: CollectionResult) {
            handleResult(value)
        }

        // On success, signals the result and queues a follow-up query event; loading ends either way.
        suspend fun handleResult(result: CollectionResult) {
            when (result) {
                is CollectionResult.Success -> {
                    // Re-triggering the keyword input reloads the collection document.
                    viewModel.keywordInputFlow.emit(Unit)
                    // This runs in a separate coroutine, so loading is set to false below before
                    // queryEvents is emitted.
                    viewModel.collectDocumentIds {
                        viewModel.queryEvents.emit(Unit)
                    }
                    viewModel.loadingState.value = false
                }
                else -> {
                    viewModel.loadingState.value = false
                }
            }
        }
    }

    /**
     * Emits the retry event on behalf of the view model it wraps.
     */
    class EmitCollectionsAction(
        private val viewModel: CollectionViewModel
    ) {
        suspend fun emitCollections() {
            viewModel.retryEvents.emit(Unit)
        }
    }

    /**
     * Receives each list of the member's collections from observeCollectionsPage during a rename.
     */
    class FindCollectionCollector(
        private val viewModel: CollectionViewModel,
        private val documentId: String,
        private val name: String
    ) : FlowCollector<List<CollectionDTO>> {
        /**
         * Every emitted list runs the check again.
         */
        override suspend fun emit(value: List<CollectionDTO>) {
            findAndEmit(value)
        }

        // Renames the collection unless another collection already uses the requested name.
        suspend fun findAndEmit(list: List<CollectionDTO>) {
            // The comparison is exact, so names that differ only in letter case both pass.
            val existingCollection = list.firstOrNull { it.name == name }

            if (existingCollection != null) {

                // The message comes from the application context, so it follows the app's locale,
                // not an activity's.
                val message = viewModel.context.getString(
                    StringResources.duplicate_collection_name
                )

                // This suspends until each current subscriber takes the message.
                viewModel.toastEvent.emit(message)

                viewModel.loadingState.value = false

                return
            }
            // After the name is stored, the keyword trigger reloads the document so the name shown
            // is updated.
            viewModel.collectionRepository.updateCollectionName(documentId, name)
            viewModel.keywordInputFlow.emit(Unit)
            viewModel.errorEvents.emit(Unit)
            viewModel.loadingState.value = false
            return
        }
    }

    /**
     * Passes the member lookup's results into the given collector.
     */
    class MergeCollectionsFlow(
        private val viewModel: CollectionViewModel
    ) {
        suspend fun mergeCollections(
            source: FlowCollector<Any?>,
            trigger: Unit
        ) {
            // The trigger argument is not read; every result of getMember is forwarded.
            source.emitAll(viewModel.internalRepository.getMember())
        }
    }

    /**
     * A cold wrapper: each collection collects the source again and maps every result to a member
     * id.
     */
    class MemberIdFlow(
        private val source: Flow<ApiResult<*>>
    ) : Flow<Long?> {
        override suspend fun collect(collector: FlowCollector<Long?>) {
            source.collect(MemberIdCollector(collector))
        }
    }

    class MemberIdCollector(
        private val collector: FlowCollector<Long?>
    ) : FlowCollector<ApiResult<*>> {
        /**
         * Non-Success results give null. A Success whose response is not a ResponseDTO throws
         * ClassCastException.
         */
        override suspend fun emit(value: ApiResult<*>) {
            val memberId = if (value is ApiResult.Success) {
                (value.response as ResponseDTO<*>).data as MemberDTO?
            } else {
                null
            }?.memberIdx
            collector.emit(memberId)
        }
    }

    /**
     * Turns each list into its size, with a null list counting as 0.
     */
    class CountFlow(
        private val source: Flow<List<*>?>
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            source.collect(CountCollector(collector))
        }
    }

    class CountCollector(
        private val collector: FlowCollector<Int>
    ) : FlowCollector<List<*>?> {
        override suspend fun emit(value: List<*>?) {
            collector.emit(value?.size ?: 0)
        }
    }

    /**
     * A cold wrapper that turns each CollectionResult into a nullable CollectionDTO.
     */
    class CollectionDtoFlow(
        private val source: Flow<CollectionResult>
    ) : Flow<CollectionDTO?> {
        override suspend fun collect(collector: FlowCollector<CollectionDTO?>) {
            source.collect(CollectionDtoCollector(collector))
        }
    }

    class CollectionDtoCollector(
        private val collector: FlowCollector<CollectionDTO?>
    ) : FlowCollector<CollectionResult> {
        override suspend fun emit(value: CollectionResult) {
            // Success data is cast to CollectionDTO?, so null data gives null and data of another
            // type throws ClassCastException.
            val dto = if (value is CollectionResult.Success) {
                value.data as CollectionDTO?
            } else {
                null
            }
            collector.emit(dto)
        }
    }
}
