/*
 * Turns booking and activity status strings into StatusType values and localized labels. For
 * bookings, toBookingStatus and getRefundOrStatusLabel branch the same way: a refundStatus of
 * "none" lets the order status ("paid" or "sent") decide, and any other value lets the refund
 * status decide. "sent" is split further by isCompleteReservation(). Activity orders map one exact
 * code each. The receiver-form extensions delegate to the top-level functions; @JvmName keeps
 * their JVM signatures apart from those functions.
 */
package orderstatus2

import android.content.Context
import app.res2.StringResources
import status.StatusType
import kr.co.belrato.core.model.dto.members.orderGoods.OrderByActivityStatusDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.OTABookingDTO

fun toBookingStatus(
    dto: OTABookingDTO<*>
): StatusType {
    // Only the exact value "none" counts as no refund activity; any other value, including an
    // unknown one, takes the refund branch.
    return if (dto.refundStatus == "none") {

        when (dto.status) {
            "paid" -> StatusType.PAID

            "sent" -> {
                // A sent booking counts as completed once isCompleteReservation() holds, and as
                // confirmed before that.
                if (dto.isCompleteReservation()) StatusType.COMPLETED
                else StatusType.CONFIRMED
            }

            else -> StatusType.ETC
        }
    } else {

        // agentPartialRefunded and partialRefundRequested both map to PARTIAL_REFUND_REQUESTED;
        // unrecognised refund values fall to ETC.
        when (dto.refundStatus) {
            "partialRefunded" -> StatusType.PARTIAL_REFUND_COMPLETED
            "partialRefundRequested" -> StatusType.PARTIAL_REFUND_REQUESTED
            "refunded" -> StatusType.REFUND_COMPLETED
            "rejected" -> StatusType.CANNOT_CANCEL

            "pgRefundFailed",
            "requested",
            "agentRefunded",
            "agentRejected" ->
                StatusType.REFUND_IN_PROGRESS
            "agentPartialRefunded" -> StatusType.PARTIAL_REFUND_REQUESTED

            else -> StatusType.ETC
        }
    }
}

fun toActivityStatus(
    dto: OrderByActivityStatusDTO
): StatusType {
    // Matching is exact and case-sensitive. STATUS_MANUAL_REFUND_REQUESTED maps to
    // REFUND_REQUESTED, while STATUS_REFUND_REQUESTED maps to REFUND_IN_PROGRESS.
    return when (dto.status) {
        "STATUS_INVALID" -> StatusType.STATUS_INVALID
        "STATUS_MANUAL_REFUND_REQUESTED" -> StatusType.REFUND_REQUESTED
        "STATUS_PARTIAL_REFUND_REQUESTED" -> StatusType.PARTIAL_REFUND_REQUESTED
        "STATUS_REFUND_REQUESTED" -> StatusType.REFUND_IN_PROGRESS
        "STATUS_REFUND_COMPLETED" -> StatusType.REFUND_COMPLETED
        "STATUS_PARTIAL_REFUND_COMPLETED" -> StatusType.PARTIAL_REFUND_COMPLETED
        "STATUS_CANCELED" -> StatusType.CANCELED
        "STATUS_REWARD_REFUND_REQUESTED" -> StatusType.REWARD_REFUND_REQUESTED
        "STATUS_REWARD_REFUND_COMPLETED" -> StatusType.REWARD_REFUND_COMPLETED
        "STATUS_WAIT" -> StatusType.WAIT
        "STATUS_PAID" -> StatusType.PAID
        "STATUS_IN_PROGRESS" -> StatusType.IN_PROGRESS
        "STATUS_CONFIRMED" -> StatusType.CONFIRMED
        else -> StatusType.ETC
    }
}

fun getRefundOrStatusLabel(
    dto: OTABookingDTO<*>,
    context: Context,
    productType: BookingType
): String {
    // This mirrors toBookingStatus's branching but returns text, and unknown statuses yield an
    // empty string rather than null.
    return if (dto.refundStatus == "none") {

        when (dto.status) {

            "paid" -> context.getString(StringResources.paid)

            "sent" -> {
                if (dto.isCompleteReservation()) {

                    // This when is used as a value with no else, so every BookingType needs a
                    // branch; adding a new type requires a label here.
                    when (productType) {
                        BookingType.RENTAL_CAR ->
                            context.getString(StringResources.finish_reservation)

                        BookingType.RENBEVAN ->
                            context.getString(StringResources.finish_ticketing)

                        BookingType.ACCOMMODATION ->
                            context.getString(StringResources.completed_checkout)
                    }

                } else {
                    context.getString(StringResources.confirmed)
                }
            }

            else -> ""
        }

    } else {
        // The partial-refund statuses get an empty label here, even though toBookingStatus gives
        // them a specific StatusType.
        when (dto.refundStatus) {

            "pgRefundFailed",
            "requested",
            "agentRefunded",
            "agentRejected" ->
                context.getString(StringResources.refund_requested)

            "rejected" ->
                context.getString(StringResources.rejected_refund_btn)

            "refunded" ->
                context.getString(StringResources.refund_completed)

            else -> ""
        }
    }
}

/** Receiver form of toBookingStatus(dto), as the detail and list mappers call it. */
@JvmName("toBookingStatusOf")
fun OTABookingDTO<*>.toBookingStatus(): StatusType = toBookingStatus(this)

/** Receiver form of getRefundOrStatusLabel(dto, context, productType). */
@JvmName("refundOrStatusLabelOf")
fun OTABookingDTO<*>.getRefundOrStatusLabel(
    context: Context,
    productType: BookingType
): String = getRefundOrStatusLabel(this, context, productType)
