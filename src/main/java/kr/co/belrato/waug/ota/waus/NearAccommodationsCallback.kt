/*
 * Passes a list of nearby accommodations to the detail list's adapter.
 */
package kr.co.belrato.waug.ota.waus

import databinding.AccommodationDetailBinding
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.ota.waus.adapters.details.WADetailListAdapter

class NearAccommodationsCallback(private val binding: AccommodationDetailBinding) : (List<AccommodationDTO>) -> Unit {
    override fun invoke(list: List<AccommodationDTO>) {
        // The cast throws if rvDetail has no adapter or one of another type, so the adapter must
        // be set beforehand.
        val adapter = binding.rvDetail.adapter as WADetailListAdapter
        adapter.putNearAccommodations(list)
    }
}
