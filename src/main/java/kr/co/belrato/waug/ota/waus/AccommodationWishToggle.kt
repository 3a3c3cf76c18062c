/*
 * Forwards each (id, isWished) call unchanged to the accommodation detail view model as an
 * accommodation wish-list request.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel

class AccommodationWishToggle(private val viewModel: WausAccommodationDetailViewModel) : (Long, Boolean) -> Unit {
    override fun invoke(id: Long, isWished: Boolean) {
        viewModel.requestWishListByAccommodation(id, isWished)
    }
}
