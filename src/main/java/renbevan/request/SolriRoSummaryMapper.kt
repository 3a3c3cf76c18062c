/*
 * Builds the dialog view data shown after Renbevan tickets are added to the cart. buildSummary
 * adds up the benefit of both legs, picks one of two remote-config message templates depending on
 * whether that total is zero, and maps the station area DTOs into dialog areas.
 */
package renbevan.request

import android.content.Context
import strings.BookingStringRes
import app.booking.util.formatLong
import app.booking.util.insertWordJoiners as toDisplayString
import cart.dialog.viewdata.AddedCartDialogViewData
import cart.dialog.viewdata.AddedCartDialogViewData.Area as AddedCartArea
import app.remoteconfig.RemoteConfigRepository
import ticket.preview.PassengerInfoParameter
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanStationsAreaDTO

/**
 * Renbevan 담기 완료 시 요약 뷰데이터 생성
 */
fun PassengerInfoParameter.buildSummary(
    context: Context,
    renbevanStationsAreas: List<RenbevanStationsAreaDTO>
): AddedCartDialogViewData {
    // A missing coming leg contributes 0, e.g. benefits of 3000 and 2000 total 5000, while a
    // one-way 3000 stays 3000.
    val benefitPrice = goingSide.maxBenefitPrice + (comingSide?.maxBenefitPrice ?: 0)
    val areaList = renbevanStationsAreas.map { AddedCartArea(id = it.id, title = it.title) }
    return AddedCartDialogViewData(
        message = context.getString(BookingStringRes.addedCartTitle, goingSide.addToCartRequestData.arrivalStationName).toDisplayString(),
        benefitMessage = if (benefitPrice == 0L) {
            // The zero template is formatted with only the destination name, while the other gets
            // the formatted total first and the destination second, so each remote template's
            // placeholders must follow that order.
            String.format(
                RemoteConfigRepository.instance.getRenbevanSelectedTicketsZeroDiscountBottomDialog().content,
                goingSide.addToCartRequestData.arrivalStationName
            )
        } else {
            String.format(
                RemoteConfigRepository.instance.getRenbevanSelectedTicketsBottomDialog().content,
                formatLong(benefitPrice),
                goingSide.addToCartRequestData.arrivalStationName
            )
        },
        purchaseInfo = RemoteConfigRepository.instance.getSubMsgRenbevanSelectedTicketsBottomDialog().content,
        renbevanStationsAreas = areaList,
    )
}
