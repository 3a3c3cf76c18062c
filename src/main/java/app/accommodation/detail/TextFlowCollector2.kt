/*
 * Suspends while passing each detailOpenEvents string to the callback through a TextCollector.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel

suspend fun TextFlowCollector2(viewModel: AccommodationDetailViewModel, callback: (String) -> Unit) {
    viewModel.detailOpenEvents.collect(TextCollector(callback))
}
