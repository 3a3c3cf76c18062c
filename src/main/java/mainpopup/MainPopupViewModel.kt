/*
 * Holds the main popup's view data in a nullable state flow and uses a stored ad-pause record to
 * decide whether to load it. dismissExpiredPause clears the state while the pause is still
 * running, and otherwise calls loadMainPopup. loadMainPopup fetches the policy when an area id is
 * given and the settings when it is not. setAdPause needs a popup to be loaded first, because it
 * reads pauseTerm from the current state.
 */
package mainpopup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ad.AdBottomSheetViewData
import app.network.error.InternalRepository
import app.popup.mapper.toMainPopupViewData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import room.RoomRepository
import result.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MainPopupViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val roomRepository: RoomRepository,
) : ViewModel() {

    private val popupState = MutableStateFlow<AdBottomSheetViewData?>(null)

    /**
     * This suspends until the repository flow completes, and it runs inside viewModelScope when
     * dismissExpiredPause calls it.
     */
    suspend fun loadMainPopup(areaId: Long?) {
        val flow = if (areaId != null) {
            internalRepository.fetchPolicy(areaId)
        } else {
            internalRepository.fetchSettings()
        }

        // Each emission replaces the state, so any non-success result, or a success without data,
        // resets the popup to null.
        flow.collect { result ->
            val dto = (result as? ApiResult.Success)?.data?.data
            popupState.value = dto?.let { it.toMainPopupViewData() }
        }
    }

    /**
     * This returns the mutable flow itself, so callers can write to it as well as read it.
     */
    fun getPopupState(): MutableStateFlow<AdBottomSheetViewData?> = popupState

    fun extendAdPause(areaId: Long?) {
        viewModelScope.launch {
            // This always stores 1L, whatever the loaded popup's pauseTerm is.
            roomRepository.updateAdPause(areaId, 1L)
        }
    }

    fun setAdPause(areaId: Long?) {
        // If no popup is loaded or its pauseTerm is null, this returns without saving anything.
        val hours = popupState.value?.pauseTerm ?: return
        viewModelScope.launch {
            roomRepository.saveAdPause(areaId, hours)
        }
    }

    fun dismissExpiredPause(areaId: Long?) {
        viewModelScope.launch {
            val pause = roomRepository.getAdPauseInfo(areaId)
            // While the pause is still running no popup is shown
            if (pause != null && pause.pausedUntilTimestamp > System.currentTimeMillis()) {
                popupState.value = null
            } else {
                loadMainPopup(areaId)
            }
        }
    }
}
