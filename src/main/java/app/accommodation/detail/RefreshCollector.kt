/*
 * Collects the view model's room requests and refreshes availability on each one through
 * RefreshEmitter.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel

class RefreshCollector(private val viewModel: AccommodationDetailViewModel) {
    suspend fun collectRefreshes() {
        viewModel.roomRequests.collect(RefreshEmitter(viewModel))
    }
}
