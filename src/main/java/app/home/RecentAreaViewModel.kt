/*
 * Gives the home screen its destination state through uiState, plus a separate list of recently
 * viewed areas read from Room. uiState starts as Loading. recentAreas stays empty until
 * loadRecentAreas is called.
 */
package app.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mapper.area.toRecentlyArea
import app.destination.model.RecentlyViewedArea as RecentlyArea
import app.network.error.InternalRepository
import room.RoomRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * 홈 화면(여행지 목록 뷰)에서 최근 조회 후 임시로 저장한 여행지를 다루는 뷰모델
 */
@HiltViewModel
class RecentAreaViewModel @Inject constructor(
    private val context: Context,
    private val roomRepository: RoomRepository,
    private val internalRepository: InternalRepository
) : ViewModel() {
    val events = MutableSharedFlow<Unit>()

    /**
     * With Lazily, the combined flow starts at the first collector and keeps running until
     * viewModelScope is cleared.
     */
    val uiState: StateFlow<DestinationUiState> =
        homeStateFlow(context, internalRepository)
            .stateIn(viewModelScope, SharingStarted.Lazily, DestinationUiState.Loading)

    val recentAreas = MutableStateFlow<List<RecentlyArea>>(emptyList())

    fun loadRecentAreas() {
        viewModelScope.launch {
            // Exceptions from the repository call or the mapping are caught here.
            val recentList = runCatching {
                roomRepository.getRecentAreas().map { entity ->
                    entity.toRecentlyArea()
                }
            }
            // On any failure, the list shows empty instead of keeping stale entries.
            recentAreas.value = recentList.getOrElse {
                emptyList()
            }
        }
    }

    fun clearRecentAreas() {
        viewModelScope.launch {
            // A failed clear is ignored, and recentAreas is emptied whether or not stored rows
            // were removed.
            runCatching { roomRepository.clearRecentAreas() }
            recentAreas.value = emptyList()
        }
    }
}
