/*
 * Starts booking creation for one captured price. It sets the currency to KRW, shows the progress
 * bar, then asks the view model to create a booking from the detail activity's accommodation
 * detail, that price and the current filter.
 */
package kr.co.belrato.waug.ota.waus

import databinding.AccommodationDetailBinding
import progress.ProgressBarUtil
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel

class BookingRequestAction(
    private val activity: WausAccommodationDetailActivity,
    private val binding: AccommodationDetailBinding,
    private val model: WausAccommodationDetailViewModel,
    private val detailActivity: WausAccommodationDetailActivity,
    private val priceModel: AccommodationPriceDTO
) : () -> Unit {
    override fun invoke() {
        CurrencyHelper.setCurrency(activity, "KRW")
        ProgressBarUtil.setVisible(binding.progressBar, true)
        // accommodationDetail and filterModel are read when invoked, not when this action is
        // built.
        model.requestCreateBooking(
            detailActivity.accommodationDetail,
            priceModel, detailActivity.filterModel
        )
    }
}
