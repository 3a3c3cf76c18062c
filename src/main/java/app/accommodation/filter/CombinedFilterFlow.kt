/*
 * Merges seven filter-state flows into one list of search chips, and rebuilds the list whenever
 * any source emits. The combine lambda casts each latest value by its position. It adds chips in a
 * fixed order: classification, price range, then one chip per selected property, service, facility
 * and attraction. If at least one chip exists, an "all" chip is put in front. The view model is
 * used only for its context, to resolve that label.
 */
package app.accommodation.filter

import app.accommodation2.AccommodationClassificationViewData
import app.booking.util.formatDecimal
import app.booking.util.withYenSign
import app.res3.R
import app.search.SearchTag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Flows must be given in the order the lambda indexes them: classification, min price, max price,
 * then four string lists. Fewer than seven flows, or values of the wrong type, fail at collect
 * time.
 */
class CombinedFilterFlow(
    private val flows: Array<Flow<*>>,
    private val viewModel: AccommodationSearchViewModel
) : Flow<List<SearchTag>> {

    override suspend fun collect(collector: FlowCollector<List<SearchTag>>) {

        // combine emits nothing until every flow has emitted at least once.
        combine(*flows) { results ->

            val stateList = results[0] as AccommodationClassificationViewData?
            val stateMin = results[1] as Double?
            val stateMax = results[2] as Double?
            val stateProperties = results[3] as List<String>
            val stateServices = results[4] as List<String>
            val stateFacilities = results[5] as List<String>
            val stateAttractions = results[6] as List<String>

            val tags = mutableListOf<SearchTag>()

            // A classification without an id adds no chip, even when its count is set.
            if (stateList != null && stateList.id != null) {
                tags.add(SearchTag(SearchTag.Type.Classification, stateList.count))
            }

            // Only the max decides whether a price chip appears, and a null min is shown as 0.0.
            // For example, min null and max 50000.0 give both values yen-formatted and joined by
            // "~".
            if (stateMax != null) {
                val min = withYenSign((stateMin ?: 0.0).formatDecimal())
                val max = withYenSign(stateMax.formatDecimal())
                val range = listOf(min, max).joinToString("~")
                tags.add(SearchTag(SearchTag.Type.Price, range))
            }

            if (stateProperties.isNotEmpty()) {
                stateProperties.forEach { property ->
                    tags.add(SearchTag(SearchTag.Type.Property, property))
                }
            }

            if (stateServices.isNotEmpty()) {
                stateServices.forEach { service ->
                    tags.add(SearchTag(SearchTag.Type.Service, service))
                }
            }

            if (stateFacilities.isNotEmpty()) {
                stateFacilities.forEach { facility ->
                    tags.add(SearchTag(SearchTag.Type.Facility, facility))
                }
            }

            if (stateAttractions.isNotEmpty()) {
                stateAttractions.forEach { attraction ->
                    tags.add(SearchTag(SearchTag.Type.Attraction, attraction))
                }
            }

            // With no chips, no "all" chip is added either, so collectors receive an empty list.
            if (tags.isNotEmpty()) {
                val title = viewModel.context.getString(R.string.all)
                val button = SearchTag(SearchTag.Type.All, title)
                mutableListOf(button).apply { addAll(tags) }
            }
            else {
                tags.toList()
            }
        }.collect {
            collector.emit(it)
        }
    }
}
