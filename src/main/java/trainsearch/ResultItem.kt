/*
 * Rows of a train-search result list: section titles with a sort key, one MoveTime marker, and
 * solution cards for individual trips.
 */
package trainsearch

import app.booking.model.SortKey
import app.booking.model.TripType
import app.ptp.price.PtpPriceViewData
import timeinfo.TimeInfo

sealed class ResultItem {

    data class Title(val title: String, val filterOrder: SortKey) : ResultItem()
    data object MoveTime : ResultItem()

    data class SolutionCard(
        val solutionId: String,
        val tripType: TripType,
        val isDirectLine: Boolean,
        val segmentCount: Int,
        val offer: Offer?,
        val timeInfo: TimeInfo,
        val price: PtpPriceViewData,
        val segmentInfos: List<SegmentInfo>,
        val departureStationInfo: DepartureStationInfo
    ) : ResultItem() {

        /**
         * Set once at construction; offer is a val, so it never goes stale.
         */
        val hasOffer: Boolean = offer != null

        data class Offer(
            val ticketingOption: String
        ) {
            /**
             * Recomputed on each access; true only for the three exact, case-sensitive codes
             * listed.
             */
            val isSpecialTicketing: Boolean
                get() = when (ticketingOption) {
                    "ETK", "PAH", "TOD" -> true
                    else -> false
                }
        }
    }
}
