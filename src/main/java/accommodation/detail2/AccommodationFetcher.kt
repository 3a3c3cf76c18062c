package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Observes accommodation details from the repository.
 *
 * @see observeByKey
 */
internal class AccommodationFetcher(
    private val viewModel: AccommodationDetailViewModel,
) {
    /**
     * Emits accommodation detail flow for the given trigger.
     *
     * @param collector target collector
     * @param trigger state trigger (unused)
     * @see observeByKey
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>, trigger: Any) {
        // The trigger is ignored; the key is always viewModel.accommodationId. Suspends until the
        // repository flow completes.
        collector.emitAll(
            viewModel.accommodationRepository.observeByKey(
                accommodation = "accommodation",
                key = viewModel.accommodationId
            )
        )
    }
}
