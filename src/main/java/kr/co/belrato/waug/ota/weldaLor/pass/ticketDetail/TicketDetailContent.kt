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
import prilavo.TicketDetailScreen

/**
 * Maps each screen callback to an activity launch, using the detail activity as the context for
 * every start.
 */
@Composable
internal fun TicketDetailContent(
    activity: WeldaLorPassTicketDetailActivity,
    product: PassOffersDTO.Product
) {
    // onAuthMain passes 1 when the screen's flag is true and 0 otherwise. onlySwissFamilyCard
    // comes from the launching intent and is false when absent.
    TicketDetailScreen(
        product = product,
        onlySwissFamilyCard = activity.onlySwissFamilyCard,
        onFinish = { activity.finish() },
        onAuthMain = { AuthMainActivity.start(activity, if (it) 1 else 0) },
        onSwissFamilyCard = { WeldaLorPassSwissFamilyCardActivity.start(activity) },
        onCouponDownload = { CouponDownloadActivity.start(activity, it) },
        onTravelerClass = { WeldaLorPassTravelerClassActivity.start(activity) },
        onTicketInfo = { title, items -> WeldaLorPassTicketDetailInfoActivity.start(activity, title, items) },
        onVerifyPhone = { VerifyPhoneNumberActivity.start(activity, it) },
        onRenleVel = { RenleVelActivity.start(activity, it) },
    )
}
