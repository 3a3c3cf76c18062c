/*
 * Turns a SolriRoDTO order into display values. One function picks a cancellation fee string from
 * the refund policies by the current time. The other builds the MimeRioActivity.DetailInfo for the
 * order detail page: two sections of key-value rows, made and added through
 * OTABookingTextFormatter, titled by the departure and arrival station names. The two functions
 * share no state and can be called in any order.
 */
package kr.co.belrato.waug.extensions.models.orders

import android.content.Context

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import formatters.OTABookingTextFormatter

import kr.co.belrato.core.data.model.response.orders.v2.details.SolriRoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.order.payments.MimeRioActivity

import adapters.DetailInfoAdapter
import kr.co.belrato.waug.adapter.KeyValueListAdapter

import formatter.PriceFormatter

/** get cancellation fee text for received order */
fun SolriRoDTO.getCancellationFeeText(): String {
    // Policies are checked in list order, and the first window that holds the current time wins.
    // Later overlapping windows are ignored.
    refundPolicies.forEach {
        // LocalDateTime.parse needs ISO local date-time text. Any other shape throws
        // DateTimeParseException, which is not caught here and reaches the caller.
        val startDateTime = LocalDateTime.parse(it.startDateTime)
        val endDateTime = LocalDateTime.parse(it.endDateTime)
        // The clock is read again for each policy, so every window is compared against a slightly
        // later instant.
        val now = LocalDateTime.now()
        // Both bounds are inclusive, so a time exactly equal to the start or the end counts as
        // inside the window.
        val isBetweenInclusiveStartAndEnd =
            (now.isEqual(startDateTime) || now.isAfter(startDateTime))
            &&
            (now.isEqual(endDateTime) || now.isBefore(endDateTime))

        // application only process first one if matched
        if (isBetweenInclusiveStartAndEnd) {
            return PriceFormatter.format(it.cancellationFeeAmount)
        }
    }
    // This is reached when no window holds the current time, including when refundPolicies is
    // empty.
    return PriceFormatter.format(0.0)
}

/** get order detail page information */
fun SolriRoDTO.getMimeRio(context: Context): MimeRioActivity.DetailInfo {
    // A null reservation or station name becomes an empty string, so titles always has exactly two
    // entries.
    val titles = arrayListOf(
        reservation?.departureStationName ?: "",
        reservation?.arrivalStationName ?: "",
    )

    // Sections appear in the order they are added: reservation info first, then the representative
    // passenger.
    val listOfListOfKeyValue = mutableListOf<DetailInfoAdapter.DetailInfoItem>().apply {
        this.add(
            DetailInfoAdapter.DetailInfoItem(
                context.getString(StringResources.term_reservation_info),
                mutableListOf<KeyValueListAdapter.KeyValueItem>().apply {
                    OTABookingTextFormatter.addItem(
                        this,
                        OTABookingTextFormatter.createItem(
                            context, StringResources.reserver_name, memberName
                        )
                    )
                    OTABookingTextFormatter.addItem(
                        this, OTABookingTextFormatter.createItem(
                            context, StringResources.phone_number, phoneNum
                        )
                    )
                    OTABookingTextFormatter.addItem(
                        this,
                        OTABookingTextFormatter.createItem(context, StringResources.reserver_email, email)
                    )
                }
            )
        )
        this.add(
            DetailInfoAdapter.DetailInfoItem(
                context.getString(StringResources.representative_passenger_info),
                mutableListOf<KeyValueListAdapter.KeyValueItem>().apply {
                    OTABookingTextFormatter.addItem(
                        this,
                        OTABookingTextFormatter.createItem(
                            context, StringResources.passenger_name,
                            bookingDetailInfo?.passengerName
                        )
                    )
                    OTABookingTextFormatter.addItem(
                        this, OTABookingTextFormatter.createItem(
                            context, StringResources.birth_date,
                            try {
                                // ex) 20060214 -> 2006-02-14
                                if (bookingDetailInfo?.birthDate.isNullOrEmpty()) {
                                    // A null or empty birth date is passed through unchanged
                                    // rather than being parsed.
                                    bookingDetailInfo?.birthDate
                                } else {
                                    bookingDetailInfo?.birthDate?.let {
                                        // Parsing with yyyyMMdd and re-formatting gives dashed
                                        // output. Text that does not fit the eight-digit pattern
                                        // throws, and the catch below handles it.
                                        DateTimeFormatter.ofPattern("yyyy-MM-dd")
                                            .format(DateTimeFormatter.ofPattern("yyyyMMdd").parse(it))
                                    }
                                }
                            } catch (exception: Exception) {
                                // A birth date that cannot be parsed is shown as received, so one
                                // bad field does not stop the page from being built.
                                bookingDetailInfo?.birthDate
                            }
                        )
                    )
                    OTABookingTextFormatter.addItem(
                        this, OTABookingTextFormatter.createItem(
                            context, StringResources.phone_number,
                            bookingDetailInfo?.phone
                        )
                    )
                    OTABookingTextFormatter.addItem(
                        this, OTABookingTextFormatter.createItem(
                            context, StringResources.email,
                            bookingDetailInfo?.email
                        )
                    )
                }
            )
        )
    }
    // ServiceType.Renbevan is the fixed service type for every DetailInfo built from a SolriRoDTO.
    val serviceType = MimeRioActivity.ServiceType.Renbevan
    return MimeRioActivity.DetailInfo(
        titles,
        listOfListOfKeyValue,
        serviceType
    )
}
