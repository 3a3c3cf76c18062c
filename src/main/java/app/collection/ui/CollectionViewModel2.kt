/*
 * Builds Boolean state maps for a collection screen by combining the inherited member, filter,
 * page-size and refresh flows with repository streams. The public functions each launch one emit
 * in viewModelScope. downloadUpdates, selectedIdsState and contentStates merge into combinedState.
 * All derived flows start lazily on first collection.
 */
package app.collection.ui

import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.collection.CollectionRepository
import app.network.error.InternalRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import app.collection.CollectionType
import result.ApiResult

@HiltViewModel
class CollectionViewModel2 @Inject constructor(
  @ApplicationContext context: Context,
  collectionRepository: CollectionRepository,
  internalRepository: InternalRepository,
) : CollectionViewModel(context, collectionRepository, internalRepository) {

  /**
   * Replay of 1 hands the last refresh to downloadUpdates' combine, which emits nothing until
   * requestRefresh has been called once.
   */
  val refreshEvents2 = MutableSharedFlow<Unit>(
    replay = 1, // replay the latest event to new collectors
    extraBufferCapacity = 0, // no buffer
    onBufferOverflow = BufferOverflow.DROP_OLDEST // always keep latest event
  )

  fun requestRefresh() {
    viewModelScope.launch {
      refreshEvents2.emit(Unit)
    }
  }

  private val contentIdsFlow = MutableSharedFlow<List<Long>>()

  /**
   * Appends each emitted list to the running total and keeps duplicates: [1, 2] then [2, 3] gives
   * [1, 2, 2, 3].
   */
  private val selectedIdsState = contentIdsFlow
    .scan(emptyList<Long>()) { acc, value -> acc + value }
    .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

  fun selectContent(contentId: Long) {
    viewModelScope.launch {
      pageSizeFlow.emit(contentId)
    }
  }

  /**
   * flattenConcat runs each repository stream to its end before the next one starts. A null member
   * id yields an empty success.
   */
  private val downloadUpdates = combine(memberIdFlow, filterFlow, refreshEvents2) { contentId, contentType, _ ->
    if (contentId == null)
      flowOf(ApiResult.Success2(emptyList()))
    else
      collectionRepository.streamCollectionsFromStart(contentId, contentType)
  }.flattenConcat().shareIn(viewModelScope, SharingStarted.Lazily, 1)

  /**
   * flatMapLatest cancels the prior observation on any input change, giving a one-entry map keyed
   * by the pageSizeFlow value.
   */
  private val contentStates = combine(pageSizeFlow, filterFlow, memberIdFlow, refreshEvents) { contentId, contentType, selectedId, _ ->
    if (selectedId == null)
      flowOf(emptyMap<Long, Boolean>())
    else
    collectionRepository.observeCollectionsByTypeRange(selectedId, contentId, contentType).map { mapOf(contentId to it) }
  }.flatMapLatest { it }.stateIn(viewModelScope, SharingStarted.Lazily, emptyMap())

  val combinedState = combine(downloadUpdates, selectedIdsState, contentStates) { state, contentIds, contentMap ->
    val list = if (state is ApiResult.Success2) state.data else emptyList()
    // contentMap wins on shared keys: ids [5, 7], list [5] and {7=true} give {5=true, 7=true}.
    contentIds.associateWith { list.contains(it) } + contentMap
  }.stateIn(viewModelScope, SharingStarted.Lazily, emptyMap())

  fun selectContentType(contentType: CollectionType) {
    viewModelScope.launch {
      filterFlow.emit(contentType)
    }
  }

  /**
   * Stays true until both sources emit, then is true while either is Loading.
   */
  val hasLoading = combine(collectionIdFlow, downloadUpdates) { a, b ->
    a is ApiResult.Loading || b is ApiResult.Loading
  }.stateIn(viewModelScope, SharingStarted.Lazily, true)

  fun selectContentIds(contentIds: List<Long>) {
    viewModelScope.launch {
      contentIdsFlow.emit(contentIds)
    }
  }
}
