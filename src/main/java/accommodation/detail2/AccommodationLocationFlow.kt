package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO

/**
 * Observes nearby goods from the repository based on an accommodation anchor.
 *
 * @see observeByCoordinates
 */
internal class AccommodationLocationFlow(
    private val viewModel: AccommodationDetailViewModel,
) {
    /**
     * Emits location map items for the given accommodation anchor, or an empty list without one.
     *
     * @param collector target collector
     * @param detail accommodation anchor (nullable)
     * @see observeByCoordinates
     */
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        detail: AccommodationDetailDTO?,
    ) {
        // Without a detail, one empty list is emitted and the flow completes, so downstream still
        // gets a value.
        val source = detail?.let {
            // Coordinates go in as strings here, unlike the nearby query, and reviewSort is fixed
            // at 0.
            viewModel.accommodationRepository.observeByCoordinates(
                latitude = it.latitude.toString(),
                longitude = it.longitude.toString(),
                reviewSort = 0,
            ).let { flow ->
                GoodsMapFlow(flow, viewModel)
            }
        } ?: flowOf(emptyList<Any?>())

        // Suspends until the source completes; results arrive as GoodsMapFlow lists.
        collector.emitAll(source)
    }
}
