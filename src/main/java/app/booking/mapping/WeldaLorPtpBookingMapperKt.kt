/*
 * Maps a point-to-point rail booking DTO to ReservationItem.WeldaLorPtp, with one Leg per entry in
 * the detail info's legs, in the same order. Each leg carries its own times, duration, card rows,
 * price, segment models and optional calendar event. The booking's ticketing option code and
 * traveler list are shared across legs.
 */
package app.booking.mapping

import android.content.Context
import reservation.message.toLegEvent
import Si.DisplayFormats
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import app.reserve.model.ReservationItem
import app.ptp.mapper.toBookingSegmentModel
import app.dalvivex.WeldaLorHowToUseViewData
import res2.R
import app.booking.util.formatCurrency
import app.booking.util.formatDateTimeFromRes
import app.booking.util.parseDateTime

/**
 * Departure and arrival strings are parsed twice per leg: format 3 gives the header times and
 * format 4 gives the card rows. Duration is parsed and reformatted through DisplayFormats.
 * howToUse always carries the ticketing option with no pass data. The traveler row is built from
 * the booking-wide list, so it is identical on every leg. The price comes from the leg itself. A
 * calendar event is built only when refundStatus equals exactly "none"; any other value leaves it
 * null.
 */
fun WeldaLorPTPBookingDTO.toUiModel(context: Context): ReservationItem.WeldaLorPtp? {
    // Without detail info there are no legs, so no item is returned.
    val info = bookingDetailInfo ?: return null
    return ReservationItem.WeldaLorPtp(
        bookingNumber = bookingNum,
        bookingId = id,
        legs = info.legs.map { leg ->
            ReservationItem.WeldaLorPtp.Leg(
                departureStationName = leg.originLabel,
                departureTime = parseDateTime(leg.departure).formatDateTimeFromRes(
                    context = context,
                    patternResId = R.string.res2_datetime_format_3
                ),
                duration = DisplayFormats.formatTime(DisplayFormats.parseTime(leg.duration), context, false),
                arrivalStationName = leg.destinationLabel,
                arrivalTime = parseDateTime(leg.arrival).formatDateTimeFromRes(
                    context = context,
                    patternResId = R.string.res2_datetime_format_3
                ),
                howToUse = WeldaLorHowToUseViewData(
                    ticketingOption = info.ticketingOptionCode,
                    passData = null
                ),
                reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
                    infos = listOf(
                        ReservationItem.ReserveInfoCardInfo.KeyValue(
                            key = context.getString(R.string.res2_rail_europe_label_departure),
                            value = parseDateTime(leg.departure).formatDateTimeFromRes(
                                context = context,
                                patternResId = R.string.res2_datetime_format_4
                            )
                        ),
                        ReservationItem.ReserveInfoCardInfo.KeyValue(
                            key = context.getString(R.string.res2_rail_europe_label_arrival),
                            value = parseDateTime(leg.arrival).formatDateTimeFromRes(
                                context = context,
                                patternResId = R.string.res2_datetime_format_4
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
                        ),
                        ReservationItem.ReserveInfoCardInfo.KeyValue(
                            key = context.getString(R.string.res2_rail_europe_label_passenger),
                            value = if (info.legs.size == 1) {
                                // Exactly one leg marks every card as a one-way trip.
                                context.getString(R.string.res2_rail_europe_label_search_one_way_trip)
                            } else {
                                // Two or more legs use the return-trip label, so an outbound and a
                                // return leg both show it on their cards.
                                context.getString(R.string.res2_rail_europe_label_search_return_trip)
                            }
                        )
                    ),
                    salePrice = leg.salePrice.formatCurrency(leg.saleCurrency),
                ),
                offerStatus = leg.offerStatus,
                legCode = leg.getLegCode(),
                segmentInfos = leg.segments.map { it.toBookingSegmentModel(context) },
                calendarIntentViewData = if (refundStatus != "none") null else leg.toLegEvent(
                    context = context,
                    ticketingOptionCode = info.ticketingOptionCode
                )
            )
        }
    )
}
