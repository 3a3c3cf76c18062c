/*
 * Handles a failed price request by clearing the prices held in the activity's accommodation
 * detail. It then hands that emptied detail to the list adapter and hides the progress bar.
 */
package kr.co.belrato.waug.ota.waus

import databinding.AccommodationDetailBinding
import progress.ProgressBarUtil
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.waug.ota.waus.adapters.details.WADetailListAdapter

class ErrorPriceListHandler(
    private val binding: AccommodationDetailBinding,
    private val activity: WausAccommodationDetailActivity
) : (ErrorResponseDTO?) -> Unit {
    /**
     * dto may be null and is never read; rvDetail must already hold a WADetailListAdapter, or the
     * cast fails.
     */
    override fun invoke(dto: ErrorResponseDTO?) {
        // On error the price list is emptied and shown as such
        (binding.rvDetail.adapter as WADetailListAdapter).putPriceList(
            activity.accommodationDetail.also { it.prices.clear() }
        )

        ProgressBarUtil.setVisible(binding.progressBar, false)
    }
}
