/*
 * Holds refund notes as MultiLanguageDTO lists: top-level entries plus sub-sections that pair one
 * title with its entries; neither list has a default.
 */
package kr.co.belrato.core.model.firebase.remoteConfig.renbevan

import kr.co.belrato.core.model.firebase.remoteConfig.MultiLanguageDTO

data class RenbevanTicketRefundInfoDTO(
    val refundInfos: List<MultiLanguageDTO>,
    val refundSubInfos: List<RefundSubInfo>
) {

    data class RefundSubInfo(
        val title: MultiLanguageDTO,
        val infos: List<MultiLanguageDTO>
    )
}
