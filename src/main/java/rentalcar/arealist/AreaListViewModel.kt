/*
 * Loads two lists of rental car areas from the repository and combines them into one state that
 * buildAreaList produces. Both sources turn any non-success result or missing data into an empty
 * list, so a failed request never blocks the combined state. Each source is shared with a replay
 * of one and starts lazily, when something first collects it.
 */
package rentalcar.arealist

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import app.remote.RentalCarRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.dto.ota.rentalCars.RentalCarAreaDTO
import rentalcar.mapper2.buildAreaList
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AreaListViewModel @Inject constructor(
    private val context: Context,
    rentalCarRepository: RentalCarRepository
) : ViewModel() {

    /**
     * Shared lazily with a replay of one, so the upstream starts on the first collector, keeps
     * running for the life of viewModelScope, and late collectors get the latest list.
     */
    private val popularAreas = rentalCarRepository
        .getRegions()
        .map { result ->
            when (result) {
                is ApiResult.Success -> result.value.data ?: emptyList()
                else -> emptyList()
            }
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    private val areas = rentalCarRepository
        .getRentalCarList()
        .map { result ->
            when (result) {
                is ApiResult.Success -> result.value.data ?: emptyList()
                else -> emptyList()
            }
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * The combine emits only after both sources have emitted at least once, so the state is null
     * until then. After that, each new list from either source rebuilds the whole result.
     */
    val areaState = combine(
        popularAreas,
        areas
    ) { popularAreas, areas -> AreasEntity(popularAreas, areas).buildAreaList(context) }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Holds both lists together as the receiver for buildAreaList.
     */
    data class AreasEntity(
        val popularAreas: List<RentalCarAreaDTO>,
        val areas: List<RentalCarAreaDTO>
    )

}
