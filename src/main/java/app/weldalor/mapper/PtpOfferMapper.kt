/*
 * Maps a PTP train offer DTO to the PtpSeatClassCard UI model. The sale price is formatted with
 * the currency code that LocaleHelper returns for the given context. The id, comfort category,
 * flexibility and status are copied as they are. Each segment is reduced to its origin and
 * destination labels.
 */
package app.weldaLor.mapper

import android.content.Context
import app.booking.util.formatCurrency
import app.seat.card.PtpSeatClassCard
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.offers.PTPOfferDTO
import settings2.LocaleHelper

/** 레일유럽 PTP 열차 오퍼 → UI 카드 모델. */
fun PTPOfferDTO.toPtpOffer(context: Context): PtpSeatClassCard {
    val priceFormatted =
        formatCurrency(
            price = salePrice,
            currency = LocaleHelper.getCurrencyCode(context),
        )
    // salePrice carries the formatted price.
    return PtpSeatClassCard(
        offerId = offerId,
        salePrice = priceFormatted,
        comfortCategory = comfortCategory,
        flexibility = flexibility,
        segments = segments.map {
            PtpSeatClassCard.Segment(
                originLabel = it.originLabel,
                destinationLabel = it.destinationLabel
            )
        },
        offerStatus = offerStatus
    )
}
