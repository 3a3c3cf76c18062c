/*
 * Defines a closed set of serializable selection identities: a booking leg or a seat-class offer.
 * Each key compares and hashes by all three of its fields. Because the sealed base has exactly
 * these two subclasses, a when over SelectionKey needs no else branch.
 */
package app.booking

import java.io.Serializable

sealed class SelectionKey : Serializable {
    companion object {
        const val version: Int = 0
    }

    class BookingKey(val bookingNumber: String, val bookingId: Long, val legCode: String) :
        SelectionKey() {
        /**
         * The type check comes first, so a BookingKey never equals a SeatClassKey, even when the
         * field values line up.
         */
        override fun equals(other: Any?) = this === other || other is BookingKey &&
            bookingNumber == other.bookingNumber &&
            bookingId == other.bookingId &&
            legCode == other.legCode

        override fun hashCode() = (bookingNumber.hashCode() * 31 +
            bookingId.hashCode()) * 31 + legCode.hashCode()

        override fun toString(): String {
            return "Booking(bookingNumber=$bookingNumber, bookingId=$bookingId, legCode=$legCode)"
        }
    }

    class SeatClassKey(val searchId: String, val solutionId: String, val offerId: String) :
        SelectionKey() {
        override fun equals(other: Any?) = this === other || other is SeatClassKey &&
            searchId == other.searchId &&
            solutionId == other.solutionId &&
            offerId == other.offerId

        override fun hashCode() = (searchId.hashCode() * 31 +
            solutionId.hashCode()) * 31 + offerId.hashCode()

        override fun toString(): String {
            return "SeatClass(searchId=$searchId, solutionId=$solutionId, offerId=$offerId)"
        }
    }
}
