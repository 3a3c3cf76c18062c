/*
 * Provides a sample refund policy with two text lines and three cancellation fee entries.
 */
@file:JvmName("AccommodationRefundPolicyViewDataKt")

package kr.co.belrato.core.model.viewData.payment.accommodationRefundPolicy

/**
 * Limit dates are written in one text format and go up by one day per entry, while fees rise from
 * zero, so the sample shows a schedule ordered from earliest to latest.
 */
val sampleAccommodationRefundPolicyViewData = AccommodationRefundPolicyViewData(
    contents = listOf(
        "예약 확정 이후 취소 시 다음의 환불 규정에 따라 적용됩니다. 구매 전 해당 내용을 반드시 숙지하시고 신중한 구매 부탁드립니다.",
        "본 상품은 예약 확정 후 변경/취소할 경우 여행약관 제5조(특약)에 따른 취소 수수료가 부과됩니다.",
    ),
    cancelFees = listOf(
        AccommodationRefundPolicyViewData.CancelFee(
            limitDate = "2024-04-08 23:59:59",
            fee = "₩ 0"
        ),
        AccommodationRefundPolicyViewData.CancelFee(
            limitDate = "2024-04-09 23:59:59",
            fee = "₩ 500"
        ),
        AccommodationRefundPolicyViewData.CancelFee(
            limitDate = "2024-04-10 23:59:59",
            fee = "₩ 1,000"
        )
    )
)
