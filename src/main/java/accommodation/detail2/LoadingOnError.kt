package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector

/**
 * OnError handler for booking loading state.
 *
 * Resets bookingSubmitted to false on error.
 */
internal class LoadingOnError(
    private val viewModel: AccommodationDetailViewModel,
) {
    /**
     * Clears booking submitting state.
     */
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        // The error e is not used or emitted; this handler only resets the flag.
        viewModel.bookingSubmitted.value = false
    }
}
