/*
 * Maps refund policy entries to refund view data: each end date-time is reprinted as yyyy-MM-dd
 * HH:mm:ss for the limit date and each fee formatted as a price, while the general policy text
 * comes from the remote config refund default info.
 */
package app.model.mapper

import accommodation.refund.RefundPolicyViewData
import accommodation.refund.RefundPolicyViewData.CancelFee
import app.booking.util.toPriceFormat
import app.remoteconfig.RemoteConfigRepository
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.model.dto.orders.v2.details.ota.OTABookingDTO

/**
 * 환불 규정 타입 매퍼
 *
 * @receiver 환불규정 리스트
 * */
fun List<OTABookingDTO.RefundPolicy>.buildRefundPolicy(): RefundPolicyViewData {

    val remoteConfig = RemoteConfigRepository.getInstance().refundDefaultInfo
    val generalPolicyInfo = remoteConfig.map { it.content }


    val timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    // 환불 정책
    val cancelFees = this.map {
        // Parsing uses ISO local date-time, so text in any other shape throws and aborts the whole
        // mapping.
        val endDateTime = LocalDateTime.parse(it.endDateTime)

        val cancellationRule =
            timeFormatter.format(endDateTime)

        val cancellationFeeAmount = it.cancellationFeeAmount.toPriceFormat()

        CancelFee(
            limitDate = cancellationRule,
            fee = cancellationFeeAmount
        )
    }

    val refundPolicyViewData = RefundPolicyViewData(
        contents = generalPolicyInfo,
        cancelFees = cancelFees
    )

    return refundPolicyViewData

}
