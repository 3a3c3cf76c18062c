package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector

/**
 * OnStart handler for booking loading state.
 *
 * Sets bookingSubmitted to true.
 */
internal class LoadingOnStart(
    private val viewModel: AccommodationDetailViewModel,
) {
    /**
     * Marks booking as submitting.
     */
    suspend operator fun invoke(collector: FlowCollector<*>) {
        // The collector argument is ignored; only the shared bookingSubmitted flag changes.
        viewModel.bookingSubmitted.value = true
    }
}
