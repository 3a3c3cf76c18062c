/*
 * Suspends while passing each wishlistEvents string to the callback through a TitleCollector.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel

suspend fun TitleFlowCollector(viewModel: AccommodationDetailViewModel, callback: (String) -> Unit) {
    viewModel.wishlistEvents.collect(TitleCollector(callback))
}
