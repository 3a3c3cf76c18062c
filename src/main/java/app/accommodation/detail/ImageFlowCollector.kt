/*
 * Collects the view model's availabilityEvents into a MemberEmitter built from both callbacks.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel

suspend fun ImageFlowCollector(viewModel: AccommodationDetailViewModel, onImage: (MemberDTO) -> Unit, memberHandler: MemberHandler) {
    viewModel.availabilityEvents.collect(MemberEmitter(onImage, memberHandler))
}
