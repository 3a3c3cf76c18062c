/*
 * A Hilt view model is built per serviceCode through an assisted factory and exposes two
 * StateFlows derived from repository streams. serviceName turns recent-booking results into an
 * accessibility hint for the matching service, and destinations turns the service's area results
 * into grouped area view data. Both flows start on their first collection and hold empty values
 * while loading or after a failure.
 */
package app.accommodation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accommodation.area.AccommodationAreaViewData
import app.remote.AccommodationRepository
import result.ApiResult
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@HiltViewModel(assistedFactory = AccommodationViewModel.Factory::class)
class AccommodationViewModel @AssistedInject constructor(
    private val context: Context,
    private val accommodationRepository: AccommodationRepository,
    @Assisted val serviceCode: String,
) : ViewModel() {

    val serviceName = accommodationRepository.observeRecentBookings().map {
        if (it is ApiResult.Success) {
            // A missing service or a blank name yields an empty string, so the hint is never
            // formatted around an empty name.
            val serviceName = it.response.data?.services?.find { it.code == serviceCode }?.name ?: ""
            if (serviceName.isNotEmpty()) context.getString(res3.R.string.a11y_accommodation_search_hint, serviceName) else ""
        } else {
            ""
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, "")

    val destinations = accommodationRepository.observeAccommodationByCode(serviceCode).map {
        if (it is ApiResult.Success) {
            // Each area becomes one group whose first entry covers the whole area, using the hint
            // text as its title and the flag set to true, followed by one entry per child. For
            // example, an area with 2 children yields 3 entries.
            it.response.data?.map { area ->
                AccommodationAreaViewData(area.title, listOf(AccommodationDestinationData.Areas(context.getString(res3.R.string.a11y_accommodation_search_popular_area_hint, area.title), area.areaIds, area.title, true)) + area.children.map { AccommodationDestinationData.Areas(it.title, it.areaIds) })
            } ?: emptyList()
        } else {
            // Failure and non-success results collapse to an empty list, which looks the same as
            // having no areas.
            emptyList()
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * The factory supplies serviceCode when the model is created, and Hilt injects the other
     * constructor parameters.
     */
    @AssistedFactory
    interface Factory {
        fun create(serviceCode: String): AccommodationViewModel
    }
}
