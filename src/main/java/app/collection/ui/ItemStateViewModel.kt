/*
 * Exposes one Boolean item state from the repository, keyed by the inherited member, item and type
 * flows, and rerun on refresh.
 */
package app.collection.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.collection.CollectionRepository
import app.network.error.InternalRepository
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import app.collection.CollectionType

class ItemStateViewModel(
  context: Context,
  collectionRepository: CollectionRepository,
  internalRepository: InternalRepository,
) : CollectionViewModel(context, collectionRepository, internalRepository) {

  val itemState = combine(
    memberIdFlow,
    pageSizeFlow,
    filterFlow,
    refreshEvents) { contentId, itemId, contentType, _ ->
    if (contentId != null) {
      collectionRepository.observeCollectionsByTypeRange(contentId, itemId, contentType)
    } else {
      flowOf(false)
    }
  }.flatMapLatest { it }.stateIn(viewModelScope, SharingStarted.Lazily, false)

  fun selectItem(itemId: Long, contentType: CollectionType) {
    viewModelScope.launch {
      pageSizeFlow.emit(itemId)
      // Separate emits, so a new id with the old type may briefly be observed.
      filterFlow.emit(contentType)
    }
  }
}
