/*
 * On a reserve click, stores the chosen price on the activity and runs a sign-in check that
 * continues with SignInBookingAction. It then logs an analytics event with the filter's code.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel

class ReserveClickHandler(
    private val activity: WausAccommodationDetailActivity,
    private val model: WausAccommodationDetailViewModel
) : (AccommodationPriceDTO) -> Unit {
    override fun invoke(priceModel: AccommodationPriceDTO) {
        // Stored before the sign-in check, so it is already in place whatever that check goes on
        // to run.
        activity.selectedPriceModel = priceModel
        // Booking continues only once the user is signed in
        activity.checkSignIn(
            1,
            SignInBookingAction(activity, model)
        )

        // Sent on every click, whatever the sign-in check does.
        FBSendEvent.getInstance().sendWausEvent(
            "waus_detail_reserve_click",
            activity.filterModel.code
        )
    }
}
