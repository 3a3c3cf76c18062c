/*
 * Maps a rail pass booking DTO to ReservationItem.WeldaLorPass, or to null without detail info.
 * The card always has four rows: validity, travel class, activation period and a traveler summary.
 * How-to-use data is attached only when a ticketing option code exists and the caller asks for it.
 */
package app.booking.mapping

import android.content.Context
import Si.DisplayFormats
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO
import app.reserve.model.ReservationItem
import app.pass.travelClassLabel
import app.pass.validityLabel
import ui.mivevan.formatPeriod
import app.dalvivex.WeldaLorHowToUseViewData
import res2.R
import app.booking.util.formatCurrency

/**
 * For travelers typed SENIOR, ADULT, ADULT, the stable sort gives ADULT, ADULT, SENIOR. groupBy
 * keeps that first-seen order, so the summary reads as the adult label with 2, then the senior
 * label with 1, joined by a comma.
 */
fun WeldaLorPassBookingDTO.toUiModel(
    context: Context,
    showHowToUse: Boolean = true,
    usePaymentAmount: Boolean = false
): ReservationItem.WeldaLorPass? {
    // A booking without detail info yields no item.
    val info = bookingDetailInfo ?: return null
    // Copied to a local val so that the isNullOrEmpty check below smart-casts it to non-null for
    // WeldaLorHowToUseViewData.
    val ticketingOptionCode = info.ticketingOptionCode
    return ReservationItem.WeldaLorPass(
        bookingId = id,
        isContinuous = info.isContinuous,
        ticketName = info.label,
        hasSwitzerlandCard = info.isSwissFamilyCard,
        reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
            infos = listOf(
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(R.string.res2_rail_europe_label_ticket_validity_period),
                    value = info.validityLabel(context)
                ),
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(R.string.res2_rail_europe_label_travel_class),
                    value = info.travelClassLabel(context)
                ),
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(R.string.res2_rail_europe_label_activation_period),
                    value = info.activationPeriod.formatPeriod(
                        context.getString(R.string.res2_datetime_format_4)
                    )
                ),
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(R.string.res2_label_travelers),
                    // Adults first, then youths, then seniors; unknown types come before all
                    value = travelers.sortedBy { traveler ->
                        when (traveler.type) {
                            "ADULT" -> 0
                            "YOUTH" -> 1
                            "SENIOR" -> 2
                            else -> -1
                        }
                    }.groupBy { it.type }.map { (type, travelers) ->
                        "${DisplayFormats.formatTravelerType(context, type)} ${travelers.size}"
                    }.joinToString(", ")
                )
            ),
            salePrice = if (usePaymentAmount) {
                // Paid amount and currency, used when usePaymentAmount is true.
                paymentPrice.formatCurrency(paymentCurrency)
            } else {
                // Sale amount and currency, the default.
                salePrice.formatCurrency(saleCurrency)
            }
        ),
        howToUse = if (ticketingOptionCode.isNullOrEmpty() || !showHowToUse) null
        else WeldaLorHowToUseViewData(
            ticketingOption = ticketingOptionCode,
            passData = WeldaLorHowToUseViewData.PassData(
                isContinuous = info.isContinuous,
                validityDuration = info.validityDuration
            )
        )
    )
}
