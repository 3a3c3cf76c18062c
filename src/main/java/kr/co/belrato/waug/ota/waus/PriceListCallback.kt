/*
 * Replaces the prices on the activity's accommodation detail with the received list. It then gives
 * that object to the adapter and hides the progress bar.
 */
package kr.co.belrato.waug.ota.waus

import databinding.AccommodationDetailBinding
import progress.ProgressBarUtil
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.waug.ota.waus.adapters.details.WADetailListAdapter

class PriceListCallback(
    private val binding: AccommodationDetailBinding,
    private val activity: WausAccommodationDetailActivity
) : (ArrayList<AccommodationPriceDTO>) -> Unit {
    override fun invoke(list: ArrayList<AccommodationPriceDTO>) {
        val adapter = binding.rvDetail.adapter as WADetailListAdapter
        val accommodationDTO = activity.accommodationDetail
        // Clearing and refilling changes the shared prices list in place, so every holder of
        // accommodationDetail sees the new prices. An empty input leaves the list empty.
        accommodationDTO.prices.clear()
        accommodationDTO.prices.addAll(list)

        adapter.putPriceList(accommodationDTO)
        ProgressBarUtil.setVisible(binding.progressBar, false)
    }
}
