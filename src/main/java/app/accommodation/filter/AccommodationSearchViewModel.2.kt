/*
 * Adapts accommodation data streams into the shapes the search screen's filters need. Each Flow
 * class wraps a source flow and, when collected, passes every upstream value through a nested
 * FlowCollector that transforms it and forwards the result downstream. The tag flows defer the
 * actual tag counting to the view model's countTagsOf, and the service-name flow reads the view
 * model's serviceCode. LoadingOnStart, LoadingOnError and ResultCollector write loading, refresh
 * and result state back into the view model. The file ends with comparators that chain into sort
 * orders and a grouping and filter by classification id.
 */
package app.accommodation.filter

import api.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationCommonCodesDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.model.response.ResponseDTO

class AccommodationSearchViewModel {

    /**
     * As a function object this can be passed wherever an (AreaInfoData) -> CharSequence is
     * expected, returning the entry's title unchanged.
     */
    object LabelExtractor : (AreaInfoData) -> CharSequence {
        override fun invoke(info: AreaInfoData) = info.title
    }

    /**
     * A null list from the source is forwarded as null, while an empty list yields an empty map,
     * so the two cases stay distinguishable downstream.
     */
    class ClassificationMapFlow(
        private val source: Flow<List<AccommodationDTO>?>,
    ) : Flow<Map<Long, Int>?> {
        override suspend fun collect(collector: FlowCollector<Map<Long, Int>?>) =
            source.collect(ClassificationMapCollector(collector))

        class ClassificationMapCollector(
            private val collector: FlowCollector<Map<Long, Int>?>,
        ) : FlowCollector<List<AccommodationDTO>?> {
            override suspend fun emit(value: List<AccommodationDTO>?) {
                // eachCount counts items per classification id; for example, items with ids 5, 5
                // and 7 produce {5=2, 7=1}.
                collector.emit(value?.let { ClassificationGrouping(it).eachCount() })
            }
        }
    }

    class FilterFacilityFlow(
        private val source: Flow<List<AccommodationDTO>?>,
        private val viewModel: AccommodationSearchViewModel,
    ) : Flow<List<AccommodationDTO>> {
        override suspend fun collect(collector: FlowCollector<List<AccommodationDTO>>) =
            source.collect(FacilityCollector(collector, viewModel))

        class FacilityCollector(
            private val collector: FlowCollector<List<AccommodationDTO>>,
            private val viewModel: AccommodationSearchViewModel,
        ) : FlowCollector<List<AccommodationDTO>?> {
            override suspend fun emit(value: List<AccommodationDTO>?) {
                // The elvis covers the whole let, so both a null source list and a null result
                // from countTagsOf are emitted as an empty list.
                collector.emit(value?.let { viewModel.countTagsOf(it, "facility") } ?: emptyList())
            }
        }
    }

    class FilterAttractionFlow(
        private val source: Flow<List<AccommodationDTO>?>,
        private val viewModel: AccommodationSearchViewModel,
    ) : Flow<List<AccommodationDTO>> {
        override suspend fun collect(collector: FlowCollector<List<AccommodationDTO>>) =
            source.collect(AttractionCollector(collector, viewModel))

        class AttractionCollector(
            private val collector: FlowCollector<List<AccommodationDTO>>,
            private val viewModel: AccommodationSearchViewModel,
        ) : FlowCollector<List<AccommodationDTO>?> {
            override suspend fun emit(value: List<AccommodationDTO>?) {
                // Same pattern as the facility collector, but with the "attraction" tag, so nulls
                // again become an empty list.
                collector.emit(value?.let { viewModel.countTagsOf(it, "attraction") } ?: emptyList())
            }
        }
    }

    class ServiceNameFlow(
        private val source: Flow<ApiResult<ResponseDTO<AccommodationCommonCodesDTO>>?>,
        private val viewModel: AccommodationSearchViewModel,
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) =
            source.collect(ServiceNameCollector(collector, viewModel))

        class ServiceNameCollector(
            private val collector: FlowCollector<String>,
            private val viewModel: AccommodationSearchViewModel,
        ) : FlowCollector<ApiResult<ResponseDTO<AccommodationCommonCodesDTO>>?> {
            override suspend fun emit(value: ApiResult<ResponseDTO<AccommodationCommonCodesDTO>>?) {
                // Only a Success result is used; any other ApiResult, a null value, a missing
                // response, data or services list, or no service whose code equals serviceCode all
                // emit an empty string. When several services share the code, find returns the
                // first.
                collector.emit(
                    (value as? ApiResult.Success<ResponseDTO<AccommodationCommonCodesDTO>>)
                        ?.response?.data?.services?.find { it.code == viewModel.serviceCode }
                        ?.name ?: ""
                )
            }
        }
    }

    class FilterServiceFlow(
        private val source: Flow<List<AccommodationDTO>?>,
        private val viewModel: AccommodationSearchViewModel,
    ) : Flow<List<AccommodationDTO>> {
        override suspend fun collect(collector: FlowCollector<List<AccommodationDTO>>) =
            source.collect(ServiceCollector(collector, viewModel))

        class ServiceCollector(
            private val collector: FlowCollector<List<AccommodationDTO>>,
            private val viewModel: AccommodationSearchViewModel,
        ) : FlowCollector<List<AccommodationDTO>?> {
            override suspend fun emit(value: List<AccommodationDTO>?) {
                // Same pattern with the "service" tag.
                collector.emit(value?.let { viewModel.countTagsOf(it, "service") } ?: emptyList())
            }
        }
    }

    class FilterPropertyFlow(
        private val source: Flow<List<AccommodationDTO>?>,
        private val viewModel: AccommodationSearchViewModel,
    ) : Flow<List<AccommodationDTO>> {
        override suspend fun collect(collector: FlowCollector<List<AccommodationDTO>>) =
            source.collect(PropertyCollector(collector, viewModel))

        class PropertyCollector(
            private val collector: FlowCollector<List<AccommodationDTO>>,
            private val viewModel: AccommodationSearchViewModel,
        ) : FlowCollector<List<AccommodationDTO>?> {
            override suspend fun emit(value: List<AccommodationDTO>?) {
                // Unlike the other tag collectors, the counted list is then sorted by title
                // through DigitFirstComparator, with nullable entries and titles passed to it as
                // they are; a null from countTagsOf skips sorting and becomes an empty list.
                collector.emit(value?.let { viewModel.countTagsOf(it, "property")?.sortedWith(compareBy<AccommodationDTO?, String?>(DigitFirstComparator()) { it?.title }) } ?: emptyList())
            }
        }
    }

    /**
     * Its signature matches an onStart handler; it ignores the collector and only raises
     * loadingFlag before upstream values arrive.
     */
    class LoadingOnStart(
        private val viewModel: AccommodationSearchViewModel,
    ) : suspend (FlowCollector<List<AccommodationDTO>>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<List<AccommodationDTO>>) {
            viewModel.loadingFlag.value = true
        }
    }

    class LoadingOnError(
        private val viewModel: AccommodationSearchViewModel,
    ) : suspend (FlowCollector<List<AccommodationDTO>>, Throwable) -> Unit {
        /**
         * Its signature matches a catch handler; the error is neither rethrown nor emitted, so the
         * flow completes with no further items.
         */
        override suspend fun invoke(collector: FlowCollector<List<AccommodationDTO>>, error: Throwable) {
            viewModel.loadingFlag.value = false
            viewModel.refreshing.value = true
        }
    }

    class ResultCollector(
        private val viewModel: AccommodationSearchViewModel,
    ) : FlowCollector<List<AccommodationDTO>> {
        // Appends each received page to the accumulated results.
        override suspend fun emit(value: List<AccommodationDTO>) {
            // Concatenation builds a new list each page, and a null current value counts as empty;
            // for example, existing [A, B] plus page [C] gives [A, B, C].
            viewModel.selectedDestinationFlow.value = viewModel.selectedDestinationFlow.value.orEmpty() + value
        }
    }

    class SortAccommodations {
        class ByKeyDescending : Comparator<AccommodationDTO> {
            override fun compare(a: AccommodationDTO, b: AccommodationDTO): Int =
                compareValues(key(b), key(a))
        }

        class ByKeyAscending : Comparator<AccommodationDTO> {
            override fun compare(a: AccommodationDTO, b: AccommodationDTO): Int =
                compareValues(key(a), key(b))
        }

        class ThenByKey(val comparator: Comparator<AccommodationDTO>) : Comparator<AccommodationDTO> {
            override fun compare(a: AccommodationDTO, b: AccommodationDTO): Int =
                comparator.compare(a, b).let { if (it != 0) it else compareValues(key(a), key(b)) }
        }

        class ThenByTitle(val comparator: Comparator<AccommodationDTO>) : Comparator<AccommodationDTO> {
            override fun compare(a: AccommodationDTO, b: AccommodationDTO): Int =
                comparator.compare(a, b).let { if (it != 0) it else compareValues(a.title, b.title) }
        }

        class ByPopularityDescending : Comparator<AccommodationDTO> {
            override fun compare(a: AccommodationDTO, b: AccommodationDTO): Int =
                compareValues(b.popularity, a.popularity)
        }
    }

    // Groups accommodations by their classification id.
    class ClassificationGrouping(private val items: Iterable<AccommodationDTO>) : Grouping<AccommodationDTO, Long> {
        /**
         * Each call returns a new iterator over items, so eachCount and other Grouping operations
         * can traverse the source independently.
         */
        override fun sourceIterator(): Iterator<AccommodationDTO> =
            items.iterator()

        override fun keyOf(element: AccommodationDTO): Long =
            element.classification.id
    }

    /**
     * Returns null for null input; a null classificationId keeps every item, otherwise only items
     * whose classification id matches are kept, in original order. For example, ids [1, 2, 1]
     * filtered by 1 give two items.
     */
    suspend fun filterByClassification(
        items: List<AccommodationDTO>?,
        classificationId: Long?,
    ): List<AccommodationDTO>? {
        items ?: return null
        // The result is always a new list, even when every item passes.
        return ArrayList<AccommodationDTO>().apply {
            items.forEach { item: AccommodationDTO ->
                if (classificationId == null || item.classification.id == classificationId) {
                    add(item)
                }
            }
        }
    }
}
