/*
 * Models each kind of booking as a variant of one sealed hierarchy of immutable data classes.
 * Callers branch on the variant to pick a layout, and most variants share a ReserveInfoCardInfo
 * made of key-value rows plus a sale price.
 */
package app.reserve.model

import app.dalvivex.WeldaLorHowToUseViewData
import app.model.ptp.PTPSegmentsDetailViewData
import booking.calendar.CalendarIntentViewData
import androidx.compose.ui.text.AnnotatedString as Info

/**
 * Because the class is sealed, an exhaustive when over ReservationItem stops compiling when a
 * variant is added, until that branch is handled.
 */
sealed class ReservationItem {
    data class RentalCar(
        val bookingId: Long,
        val bookingNumber: String,
        val image: String,
        val carName: String,
        val agencyName: String,
        val address: String?,
        val reserveInfoCardInfo: ReserveInfoCardInfo,
        val refundInfo: RefundInfo?,
    ) : ReservationItem() {
        /**
         * Each row pairs an info with a subInfo, both AnnotatedString through the Info alias, so a
         * row can hold styled spans rather than plain text.
         */
        data class RefundInfo(
            val title: String,
            val infos: List<Item>,
        ) {
            data class Item(
                val info: Info,
                val subInfo: Info,
            )
        }
    }

    data class Accommodation(
        val accommodationId: Long,
        val bookingNumber: String,
        val bookingId: Long,
        val image: String,
        val name: String,
        val room: String,
        val address: String,
        val capacityInfo: String,
        val reserveInfoCardInfo: ReserveInfoCardInfo
    ) : ReservationItem()

    data class Activity2(
        val image: String,
        val name: String,
        val options: List<Option>,
        val reserveInfoCardInfo: ReserveInfoCardInfo,
    ) : ReservationItem() {
        /**
         * Options form a two-level tree: one option label over a list of sub-options.
         */
        data class Option(
            val option: String,
            val subOptions: List<SubOption>,
        ) {
            /**
             * A null timeSlot lets a sub-option carry no time.
             */
            data class SubOption(
                val optionItem: String,
                val timeSlot: String?,
            )
        }
    }

    data class Renbevan(
        val departureStationName: String,
        val departureTime: String,
        val duration: String,
        val arrivalStationName: String,
        val arrivalTime: String,
        val reserveInfoCardInfo: ReserveInfoCardInfo,
    ) : ReservationItem()

    data class WeldaLorPass(
        val bookingId: Long,
        val isContinuous: Boolean,
        val ticketName: String,
        val hasSwitzerlandCard: Boolean,
        val reserveInfoCardInfo: ReserveInfoCardInfo,
        val howToUse: WeldaLorHowToUseViewData?,
    ) : ReservationItem()

    /**
     * Unlike the other variants, this one has no card of its own, and prices and rows sit on each
     * leg.
     */
    data class WeldaLorPtp(
        val bookingNumber: String,
        val bookingId: Long,
        val legs: List<Leg>,
    ) : ReservationItem() {
        /**
         * Each leg has its own how-to-use data and calendar data, and either may be null.
         */
        data class Leg(
            val departureStationName: String,
            val departureTime: String,
            val duration: String,
            val arrivalStationName: String,
            val arrivalTime: String,
            val howToUse: WeldaLorHowToUseViewData?,
            val reserveInfoCardInfo: ReserveInfoCardInfo,
            val offerStatus: String,
            val legCode: String,
            val segmentInfos: List<PTPSegmentsDetailViewData>,
            val calendarIntentViewData: CalendarIntentViewData?,
        )
    }

    /**
     * Nested for scoping only; it does not extend ReservationItem. Every variant carries one card
     * directly except WeldaLorPTP, which holds one per leg.
     */
    data class ReserveInfoCardInfo(
        val infos: List<KeyValue>,
        val salePrice: String,
    ) {
        /**
         * The isImportant flag defaults to false, so rows are ordinary unless a caller sets it.
         */
        data class KeyValue(
            val key: String,
            val value: String,
            val isImportant: Boolean = false,
        )
    }
}
