/*
 * Builds two lazily started UI states for one service code: a display title for the service and a
 * list of areas a guest can choose. Repository flows are mapped through small Flow and
 * FlowCollector wrappers that read the view model's service code and context to resolve strings. A
 * failed response or missing data becomes an empty title or list, not an error. The
 * "camping_glamping" code reads from a different repository source and gets an extra leading entry
 * in its list.
 */
package app.accommodation.destination

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import accommodation.search.model.AccommodationListItem
import result.ApiResult
import app.remote.AccommodationRepository
import app.res3.StringRes
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationCommonCodesDTO
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import kr.co.belrato.core.model.response.ResponseDTO
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * The service code comes in through Factory when the view model is created, so each instance stays
 * bound to one code.
 */
@HiltViewModel(assistedFactory = DestinationViewModel.Factory::class)
class DestinationViewModel @AssistedInject constructor(
    private val context: Context,
    val accommodationRepository: AccommodationRepository,
    @Assisted val serviceCode: String
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(serviceCode: String): DestinationViewModel
    }

    /**
     * Collection starts with the first subscriber and then runs in viewModelScope; the value is ""
     * until the first result is mapped.
     */
    val serviceName = accommodationRepository.observeRecentBookings()
        .serviceName()
        .stateIn(viewModelScope, SharingStarted.Lazily, "")

    /**
     * The source is picked once, at construction, from serviceCode, so a different code needs a
     * new view model.
     */
    val areaList = when (serviceCode) {
        "camping_glamping" -> accommodationRepository.observeAccommodationByCode(serviceCode)
        else -> accommodationRepository.observeRoomTypesByCode(serviceCode)
    }
        .areaList()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    private class ServiceNameFlow(
        private val source: Flow<ApiResult<ResponseDTO<AccommodationCommonCodesDTO>>>,
        private val viewModel: DestinationViewModel
    ) : Flow<String> {

        private class ServiceNameCollector(
            private val collector: FlowCollector<String>,
            private val viewModel: DestinationViewModel
        ) : FlowCollector<ApiResult<ResponseDTO<AccommodationCommonCodesDTO>>> {

            override suspend fun emit(value: ApiResult<ResponseDTO<AccommodationCommonCodesDTO>>) {
                // A non-success result, null data or no service whose code matches serviceCode all
                // give "".
                val serviceName = if (value !is ApiResult.Success) "" else value.response.data?.services?.firstOrNull {
                    it.code == viewModel.serviceCode
                }?.name ?: ""
                // An empty name stays empty instead of being formatted into the title string.
                collector.emit(
                    if (serviceName.isNotEmpty()) viewModel.context.getString(StringRes.serviceNameTitle, serviceName) else ""
                )
            }
        }

        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(ServiceNameCollector(collector, viewModel))
        }

    }

    private fun Flow<ApiResult<ResponseDTO<AccommodationCommonCodesDTO>>>.serviceName(): Flow<String> {
        return ServiceNameFlow(this, this@DestinationViewModel)
    }

    private class AreaListFlow(
        private val source: Flow<ApiResult<ResponseDTO<List<AccommodationAreaDTO>>>>,
        private val viewModel: DestinationViewModel
    ) : Flow<List<AccommodationListItem>> {

        private class AreaListCollector(
            private val collector: FlowCollector<List<AccommodationListItem>>,
            private val viewModel: DestinationViewModel
        ) : FlowCollector<ApiResult<ResponseDTO<List<AccommodationAreaDTO>>>> {

            override suspend fun emit(value: ApiResult<ResponseDTO<List<AccommodationAreaDTO>>>) {
                // A failure and null data both give an empty list, so a failed load still emits a
                // list: only the header for "camping_glamping", nothing otherwise.
                val responseList = if (value !is ApiResult.Success) emptyList() else value.response.data ?: emptyList()
                // Camping/glamping lists start with one entry covering the area ids of every result
                val headerList: List<AccommodationListItem> = when (viewModel.serviceCode) {
                    "camping_glamping" -> listOf(
                        AccommodationListItem.AreaListItem(
                            AccommodationDestinationData.Areas(
                                viewModel.context.getString(StringRes.allAreasTitle),
                                responseList.map { it.areaIds }.flatten()
                            )
                        )
                    )
                    else -> emptyList()
                }
                // Each response entry becomes one item in response order. For example, entries
                // with ids [1, 2] and [3] under "camping_glamping" give a header with [1, 2, 3]
                // followed by two items; repeated ids are not removed from the header.
                val bodyList: List<AccommodationListItem> = responseList.map {
                    AccommodationListItem.AreaListItem(
                        AccommodationDestinationData.Areas(
                            it.title,
                            it.areaIds
                        )
                    )
                }
                // The header is always placed before the per-area items.
                collector.emit(headerList + bodyList)
            }
        }

        /**
         * Each collection of this flow starts a fresh collection of the repository source.
         */
        override suspend fun collect(collector: FlowCollector<List<AccommodationListItem>>) {
            source.collect(
                AreaListCollector(
                    collector,
                    viewModel
                )
            )
        }
    }

    private fun Flow<ApiResult<ResponseDTO<List<AccommodationAreaDTO>>>>.areaList(): Flow<List<AccommodationListItem>> {
        return AreaListFlow(this, this@DestinationViewModel)
    }

}
