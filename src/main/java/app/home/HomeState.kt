/*
 * Turns two repository flows into one home-screen state. The state is an error if either result
 * failed, and a list of sections once both results succeeded. Otherwise it is loading. Popular
 * areas come from the fetchMyInfo result and continents from the fetchSummary result. Popular
 * areas go first, then one section per continent.
 */
package app.home

import android.content.Context
import result.ApiResult
import app.continent.mapper.mapCountry
import app.destination.model.DestinationSection
import app.mapper.area.toPopularArea
import app.network.error.InternalRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * 여행지 목록 뷰의 상태를 관리하는 함수들
 */
fun homeStateFlow(
    context: Context,
    internalRepository: InternalRepository
): Flow<DestinationUiState> = combineHomeState(context, internalRepository)

fun combineHomeState(
    context: Context,
    internalRepository: InternalRepository
): Flow<DestinationUiState> {

    // combine emits nothing until both flows have produced a value. After that, it rebuilds the
    // whole state whenever either flow emits.
    return combine(
        internalRepository.fetchMyInfo(),
        internalRepository.fetchSummary()
    ) { myInfo, area ->
        if (myInfo is ApiResult.Error || area is ApiResult.Error) {
            DestinationUiState.Error
        } else if (myInfo is ApiResult.Success && area is ApiResult.Success) {
            // Null data counts as an empty list, so a success with no data gives Success with
            // fewer or no sections rather than Error.
            val popularAreas = myInfo.value.data ?: emptyList()
            val continents = area.value.data ?: emptyList()
            val sectionList = mutableListOf<DestinationSection>()
            // With 2 popular areas and 3 continents, the list holds 4 sections. With no popular
            // areas, the continents start the list.
            if (popularAreas.isNotEmpty()) {
                val popularSection = DestinationSection.PopularAreas(
                    context.getString(app.map.R.string.label_card_popular_places),
                    popularAreas.map {
                        it.toPopularArea()
                    }
                )
                sectionList.add(popularSection)
            }
            continents.forEach { continent ->
                val continentSection = DestinationSection.Continent(
                    continent.imageUrl,
                    continent.name,
                    continent.countries.map { it.mapCountry() }
                )
                sectionList.add(continentSection)
            }
            DestinationUiState.Success(sectionList.toList())
        } else {
            // Neither side failed, but at least one result has not arrived yet
            DestinationUiState.Loading
        }
    }
}
