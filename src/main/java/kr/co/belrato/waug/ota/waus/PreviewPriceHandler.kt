/*
 * When a price is picked for preview, posts it to the view model's showRoomDetailEvent and logs an
 * analytics event tagged with the filter's code.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.waug.firebase.event.FBSendEvent

class PreviewPriceHandler(
    private val activity: WausAccommodationDetailActivity
) : (AccommodationPriceDTO) -> Unit {
    override fun invoke(priceModel: AccommodationPriceDTO) {
        activity.viewModel.showRoomDetailEvent.value = priceModel
        sendPreviewClickedEvent()
    }

    /**
     * The event name is fixed; only the filter code differs between calls.
     */
    private fun sendPreviewClickedEvent() {
        FBSendEvent.getInstance().sendWausEvent(
            "waus_detail_preview_click",
            activity.filterModel.code
        )
    }
}
