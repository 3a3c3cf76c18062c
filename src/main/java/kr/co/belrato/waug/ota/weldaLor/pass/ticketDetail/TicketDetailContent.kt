/*
 * Connects the pass ticket detail screen to the activity that hosts it. Each screen callback
 * either launches another activity or finishes the host. The product and the flag come from
 * WeldaLorPassTicketDetailActivity, which calls this only after it has read the product
 * successfully.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.ticketDetail

import androidx.compose.runtime.Composable
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.main.couponDownload.CouponDownloadActivity
import kr.co.belrato.waug.ota.weldaLor.pass.swissFamilyCard.WeldaLorPassSwissFamilyCardActivity
import kr.co.belrato.waug.ota.weldaLor.pass.ticketDetailInfo.WeldaLorPassTicketDetailInfoActivity
import kr.co.belrato.waug.ota.weldaLor.pass.travelerClass.WeldaLorPassTravelerClassActivity
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import ticketdetail.WeldaLorPassTicketDetailScreen as TicketDetailScreen

/**
 * Every navigation callback uses the host activity as its context. Values the screen emits, such
 * as coupon or order data, are passed as given to the launched activity's start or launch method.
 */
@Composable
internal fun TicketDetailContent(
    activity: WeldaLorPassTicketDetailActivity,
    product: PassOffersDTO.Product
) {
    // onRequestSignIn passes 1 when the screen's flag is true and 0 otherwise. onlySwissFamilyCard
    // comes from the launching intent and is false when absent.
    TicketDetailScreen(
        product = product,
        isMember = activity.onlySwissFamilyCard,
        onFinish = { activity.finish() },
        onRequestSignIn = { AuthMainActivity.start(activity, if (it) 1 else 0) },
        onClickSwitzerlandCardGuide = { WeldaLorPassSwissFamilyCardActivity.start(activity) },
        onClickCoupon = { CouponDownloadActivity.start(activity, it) },
        onClickSeeMore = { WeldaLorPassTravelerClassActivity.start(activity) },
        onClickCheckNecessity = { title, items -> WeldaLorPassTicketDetailInfoActivity.start(activity, title, items) },
        showVerifyPhoneNumberActivity = { VerifyPhoneNumberActivity.launch(activity, it) },
        showOrdersUserInfoActivity = { RenleVelActivity.start(activity, it) },
    )
}
