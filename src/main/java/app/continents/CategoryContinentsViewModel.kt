/*
 * Turns requested category ids into screen state: each id goes into a replaying flow, the
 * repository fetch for the newest id runs, and its result is shared with a replay of one.
 * continentsState maps a successful response to view data and anything else to null, while init
 * copies HTTP error messages into errorMessageFlow. Because init subscribes at construction, the
 * lazily started share begins as soon as the view model exists.
 */
package app.continents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.continent.mapper.mapCountryByCategory
import result.ApiResult
import app.network.error.InternalRepository
import continents.viewdata.ContinentsByCategoryIdViewData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.dto.categories.ContinentsByCategoryIdDTO
import kr.co.belrato.core.model.response.ResponseDTO
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CategoryContinentsViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
) : ViewModel() {
    /**
     * Replay of one with DROP_OLDEST keeps only the newest id and lets emit finish without
     * waiting, so a later subscriber still gets the last requested category.
     */
    private val categoryIdFlow =
        MutableSharedFlow<Long>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    // Only the latest requested category is fetched; older requests are cancelled.
    private val sharedContinents =
        categoryIdFlow
            .transformLatest { emitAll(internalRepository.fetchRecord(it)) }
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Calling twice quickly, with ids 3 then 5, cancels the fetch for 3 and keeps the one for 5.
     */
    fun fetchContinentsByCategoryId(categoryId: Long) {
        viewModelScope.launch {
            categoryIdFlow.emit(categoryId)
        }
    }

    val continentsState = sharedContinents
        .map {
            when (it) {
                is ApiResult.Success2<*> -> {
                    // The cast throws if the response is not a ResponseDTO, and a null data field
                    // gives null state.
                    when (val data = (it.response as ResponseDTO<*>).data as ContinentsByCategoryIdDTO?) {
                        null -> {
                            null
                        }

                        else -> {
                            data.toViewData()
                        }
                    }
                }

                else -> {
                    // HTTP errors and any other result set the state to null, clearing earlier
                    // data.
                    null
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Without replay, a message emitted while nothing collects is dropped.
     */
    val errorMessageFlow = MutableSharedFlow<String>()

    init {
        // Forwards the message of every error response to errorMessageFlow.
        sharedContinents
            .map {
                when (it) {
                    is ApiResult.HttpError -> {
                        errorMessageFlow.emit(it.errorResponse.message)
                    }

                    else -> {

                    }
                }
            }.launchIn(viewModelScope)
    }

    private fun ContinentsByCategoryIdDTO.toViewData(): ContinentsByCategoryIdViewData {
        val category = ContinentsByCategoryIdViewData.Category(
            categoryId = category.categoryId,
            name = category.name,
        )

        // Inside this lambda, this.category is the DTO's category, because the local val declared
        // above shadows the plain name.
        val continents = continents.map { continent ->
            val countries = continent.countries.map { country ->
                country.mapCountryByCategory(this.category, continent)
            }
            ContinentsByCategoryIdViewData.Continent(
                imageUrl = continent.imageUrl,
                name = continent.name,
                countries = countries,
            )
        }

        return ContinentsByCategoryIdViewData(
            category = category,
            continents = continents,
        )
    }
}
