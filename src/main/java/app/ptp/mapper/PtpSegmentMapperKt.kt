/*
 * Turns point-to-point segment DTOs, from either a search result or a booking detail, into
 * PTPSegmentsDetailViewData for the segment detail screen. Both extension functions take the same
 * path. Raw departure and arrival strings go through parseDateTime and then formatDateTimeFromRes
 * with a time or date pattern resource. The duration goes through DisplayFormats, and the
 * connection title and message are chosen from string resources by segmentConnection.isTransfer.
 * The two functions differ only in where the train name comes from, and each needs a Context
 * because every label is resolved through it.
 */
package app.ptp.mapper

import android.content.Context
import app.booking.util.formatDateTimeFromRes
import app.booking.util.parseDateTime
import app.model.ptp.PTPSegmentsDetailViewData
import app.res2.StringResources
import Si.DisplayFormats
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.IxroRenDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.bookings.PTPBookingDetailDTO

/**
 * Reads the train name through getTrainName() on the segment, while the booking mapper below reads
 * the trainName property directly.
 */
fun IxroRenDTO.Segment.toSegmentModel(context: Context): PTPSegmentsDetailViewData{
    // The departure string is parsed twice, once for each output pattern, so departureTime and
    // departureDate always show the same instant. The connection texts are built whatever
    // isSegmentConnection holds, and that flag is only copied into the view data.
    val segmentModel = PTPSegmentsDetailViewData(
        departureTime = formatDateTimeFromRes(
            parseDateTime(departure),context,StringResources.segmentTimeFormat),
        originLabel = originLabel,
        departureDate = formatDateTimeFromRes(
            parseDateTime(departure),context,StringResources.segmentDateFormat),
        vehicleLogo = vehicleLogo,
        duration = DisplayFormats.formatTime(
            DisplayFormats.parseTime(duration),context),
        trainName = getTrainName(),
        arrivalTime = formatDateTimeFromRes(
            parseDateTime(arrival),context,StringResources.segmentTimeFormat),
        destinationLabel = destinationLabel,
        isSegmentConnection = this@toSegmentModel.isSegmentConnection,
        services = services.map {service->
            service.serviceLabel
        },
        connection = PTPSegmentsDetailViewData.Connection(

            title = if (this.segmentConnection.isTransfer) {
                // A transfer title takes two arguments in this order: this segment's own
                // destinationLabel as the transfer point, then the connection label.
                context.getString(
                    StringResources.segmentTransferInterLine,
                    this.destinationLabel,
                    this.segmentConnection.connectionLabel,
                )
            } else {
                // A non-transfer title takes only the connection label, so this resource has a
                // single placeholder.
                context.getString(
                    StringResources.segmentInterLine,
                    this.segmentConnection.connectionLabel,
                )
            },
            message = if (this.segmentConnection.isTransfer) {
                // Transfer message arguments, in order, are the connection label, the connecting
                // time formatted by DisplayFormats with false as its third argument, and the
                // connecting train name. The resource's placeholders must follow this order.
                context.getString(
                    StringResources.segmentTransferConnectionTime,
                    this.segmentConnection.connectionLabel,
                    DisplayFormats.formatTime(
                        DisplayFormats.parseTime(this.segmentConnection.connectingTime),
                        context,
                        false
                    ),
                    this.segmentConnection.trainName
                )
            } else {
                // Same as the transfer message without the connection label, so this resource
                // takes two arguments: the formatted connecting time and the train name.
                context.getString(
                    StringResources.segmentConnectionTime,
                    DisplayFormats.formatTime(
                        DisplayFormats.parseTime(this.segmentConnection.connectingTime),
                        context,
                        false
                    ),
                    this.segmentConnection.trainName
                )
            }
        )
    )
    return segmentModel
}
/**
 * Mirror of toSegmentModel for a segment inside a booking leg. Any change to labels, formats or
 * argument order there needs the same change here, or search and booking screens will show
 * different text for the same segment.
 */
fun PTPBookingDetailDTO.Leg.Segment.toBookingSegmentModel(context: Context): PTPSegmentsDetailViewData{
    val segmentModel = PTPSegmentsDetailViewData(
        departureTime = formatDateTimeFromRes(
            parseDateTime(departure),context,StringResources.segmentTimeFormat),
        originLabel = originLabel,
        departureDate = formatDateTimeFromRes(
            parseDateTime(departure),context,StringResources.segmentDateFormat),
        vehicleLogo = vehicleLogo,
        duration = DisplayFormats.formatTime(
            DisplayFormats.parseTime(duration),context),
        trainName = trainName,
        arrivalTime = formatDateTimeFromRes(
            parseDateTime(arrival),context,StringResources.segmentTimeFormat),
        destinationLabel = destinationLabel,
        isSegmentConnection = this@toBookingSegmentModel.isSegmentConnection,
        services = services.map {service->
            service.serviceLabel
        },
        connection = PTPSegmentsDetailViewData.Connection(

            title = if (this.segmentConnection.isTransfer) {
                context.getString(
                    StringResources.segmentTransferInterLine,
                    this.destinationLabel,
                    this.segmentConnection.connectionLabel,
                )
            } else {
                context.getString(
                    StringResources.segmentInterLine,
                    this.segmentConnection.connectionLabel,
                )
            },
            message = if (this.segmentConnection.isTransfer) {
                // Same argument order as the transfer message in toSegmentModel, since both read
                // the same resource.
                context.getString(
                    StringResources.segmentTransferConnectionTime,
                    this.segmentConnection.connectionLabel,
                    DisplayFormats.formatTime(
                        DisplayFormats.parseTime(this.segmentConnection.connectingTime),
                        context,
                        false
                    ),
                    this.segmentConnection.trainName
                )
            } else {
                context.getString(
                    StringResources.segmentConnectionTime,
                    DisplayFormats.formatTime(
                        DisplayFormats.parseTime(this.segmentConnection.connectingTime),
                        context,
                        false
                    ),
                    this.segmentConnection.trainName
                )
            }
        )
    )
    return segmentModel
}
