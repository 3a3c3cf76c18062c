/*
 * Opens another accommodation detail screen for the given accommodation. It carries over the
 * detail activity's filter model, so the new screen starts with the same filter.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.model.waus.WausFilterModel

class StartDetailActivityHandler(
    private val activity: WausAccommodationDetailActivity,
    private val detailActivity: WausAccommodationDetailActivity
) : (AccommodationDTO) -> Unit {
    override fun invoke(accommodationDTO: AccommodationDTO) {
        // The filter comes from detailActivity, while activity is the one that launches.
        startActivity(activity, detailActivity.filterModel, accommodationDTO)
    }

    /**
     * Its parameters shadow the fields of the same names; it only forwards to
     * WausAccommodationDetailActivity.startActivity.
     */
    private fun startActivity(
        activity: WausAccommodationDetailActivity,
        filterModel: WausFilterModel,
        accommodationDTO: AccommodationDTO
    ) {
        WausAccommodationDetailActivity.startActivity(activity, filterModel, accommodationDTO)
    }
}
