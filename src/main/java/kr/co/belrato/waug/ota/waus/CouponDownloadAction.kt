/*
 * When invoked, opens the coupon download screen for the held coupon's code and then logs a coupon
 * click event.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.core.data.model.response.common.CouponDTO
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent

class CouponDownloadAction(
    private val activity: WausAccommodationDetailActivity,
    private val dto: CouponDTO
) : () -> Unit {
    override fun invoke() {
        CouponDownloadActivity.start(activity, dto.code)
        // The event is sent on every invocation, after the screen start call.
        FBSendEvent.getInstance().sendEvent("good_detail_coupon_click")
    }
}
