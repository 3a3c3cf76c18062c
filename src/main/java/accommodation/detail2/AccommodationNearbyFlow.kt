package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO

/**
 * Observes nearby accommodations from the repository.
 *
 * @see observeNearbyAccommodations
 */
internal class AccommodationNearbyFlow(
    private val viewModel: AccommodationDetailViewModel,
) {
    /**
     * Emits nearby accommodations for the given anchor, or an empty list without one.
     *
     * @param collector target collector
     * @param detail accommodation anchor (nullable)
     * @see observeNearbyAccommodations
     */
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        detail: AccommodationDetailDTO?,
    ) {
        // Without a detail, one empty list is emitted and the flow completes, so downstream still
        // gets a value instead of waiting.
        val source = detail?.let {
            viewModel.nearbyRepository.observeNearbyAccommodations(
                latitude = it.latitude,
                longitude = it.longitude,
            ).let { flow ->
                AccommodationListFlow(flow, viewModel)
            }
        } ?: flowOf(emptyList<Any?>())

        // Suspends until the source completes; repository results reach the collector only after
        // mapping through AccommodationListFlow.
        collector.emitAll(source)
    }
}
