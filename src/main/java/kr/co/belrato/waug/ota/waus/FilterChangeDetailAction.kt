/*
 * Ignores its argument and asks the view model to refresh detail info for the current
 * accommodation detail under the activity's filter.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel

class FilterChangeDetailAction(
    private val model: WausAccommodationDetailViewModel,
    private val activity: WausAccommodationDetailActivity
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        model.requestDetailInfoByChangedFilter(
            activity.accommodationDetail,
            activity.filterModel
        )
    }
}
