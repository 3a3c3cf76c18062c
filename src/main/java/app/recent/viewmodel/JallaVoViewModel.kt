/*
 * Drives a paged list and a snapshot of stored goodsId values from one replayed Unit signal; every
 * signal rebuilds the pager and rereads the ids. itemsState holds the chosen ids and is emptied
 * each time delete mode changes. uiState reports whether the number chosen equals the number
 * stored. saveChanges either clears storage or passes the selection to saveJallaVo, then emits the
 * signal so both flows reload.
 */
package app.recent.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.network.error.InternalRepository
import room.RoomRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import paging.createPager
import jallavo.JallaVoLoader
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class JallaVoViewModel @Inject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val roomRepository: RoomRepository
) : ViewModel() {

    /**
     * Replay of one lets the lazily started recentIdsShared still see the first signal, and
     * DROP_OLDEST keeps emit from suspending.
     */
    private val eventFlow = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val resultFlow = eventFlow
        .map { createPager { JallaVoLoader(context, roomRepository, internalRepository) } }
        .transformLatest { emitAll(it.flow) }
        .cachedIn(viewModelScope)

    private val recentIdsShared = eventFlow
        .transform { emit(roomRepository.getJallaVo().map { it.goodsId }) }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    val itemsState = MutableStateFlow<List<Long>>(emptyList())

    val deleteModeState = MutableStateFlow(false)

    val uiState = combine(itemsState, recentIdsShared) { items, recentIds ->
        items.size == recentIds.size
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    init {
        viewModelScope.launch { eventFlow.emit(Unit)}
        deleteModeState.onEach { itemsState.value = emptyList() }.launchIn(viewModelScope)
    }

    fun loadItems(isDelete: Boolean) {
        viewModelScope.launch {
            // first() suspends until the ids have been read once, so selecting all copies the
            // whole stored list.
            itemsState.update { if (isDelete) recentIdsShared.first() else emptyList() }
        }
    }

    fun saveChanges() {
        viewModelScope.launch {
            val currentSize = itemsState.value.size
            val originalSize = recentIdsShared.first().size

            // Counts alone decide: 5 chosen of 5 stored clears storage, 2 of 5 saves those 2.
            if (currentSize == originalSize)
                roomRepository.clearJallaVo()
            else itemsState.value.let { roomRepository.saveJallaVo(it) }
            eventFlow.emit(Unit)
        }
    }


    fun toggleItem(id: Long) =
        itemsState.update { list -> if (id in list) list - id else list + id}

    fun setDeleteMode(isDeleteMode: Boolean) { deleteModeState.value = isDeleteMode }
}
