/*
 * Ignores its argument and asks the view model to reload accommodation detail for the activity's
 * accommodation id and filter.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel

class AccommodationDetailRequestAction(
    private val model: WausAccommodationDetailViewModel,
    private val activity: WausAccommodationDetailActivity
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // filterModel is read on each call, so later filter changes apply.
        model.requestAccommodationDetail(activity.filterModel.accommodationId, activity.filterModel)
    }
}
