/*
 * Shows a loading indicator on the activity, then asks the view model to fetch member info;
 * ReserveClickHandler passes it to checkSignIn.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel
import loading.LoadingHelper

class SignInBookingAction(
    private val activity: WausAccommodationDetailActivity,
    private val model: WausAccommodationDetailViewModel
) : () -> Unit {
    override fun invoke() {
        LoadingHelper.show(activity)
        model.requestMemberInfo()
    }
}
