/*
 * Records a train search, with its trip type, date, stations, passenger counts and login state, to
 * two sinks: AnalyticsLogger and Braze. Callers fill one MarketingData and pass it to
 * bookingTracker, which logs to AnalyticsLogger first and then to Braze. The hub also holds its
 * own PurchaseEvents and MagazineEvents instances for other callers.
 */
package app.tracking

import analytics.AnalyticsLogger
import analytics.RenbevanSearchClickEvent
import app.analytics.events.MagazineEvents
import app.analytics.events.PurchaseEvents
import app.braze.BrazeAnalytics

/**
 * Ticket booking related tracking
 */
class BookingHub {
    
    data class MarketingData(
        val renbevanType: RenbevanSearchClickEvent.TripType,
        val departureDate: String,
        val departureStationCode: String,
        val departureStationName: String,
        val arrivalStationCode: String,
        val arrivalStationName: String,
        val adultCounts: Int,
        val childrenCounts: Int,
        val isLogin: Boolean
    )
    
    class BookingTracker {
        fun trackBooking(data: MarketingData) {
            val logger = AnalyticsLogger.get()
            
            // These arguments follow a different order from MarketingData's fields, with the
            // arrival name first and counts mixed in with codes. Several of them share a type, so
            // a swap would still compile; check each position against trackTrainSearch when
            // editing.
            logger.trackTrainSearch(
                data.arrivalStationName,
                data.departureStationName,
                data.adultCounts,
                data.arrivalStationCode,
                data.childrenCounts,
                data.departureDate,
                data.departureStationCode,
                data.isLogin,
                data.renbevanType
            )
            
            BrazeAnalytics.getInstance().logRenbevanSearch(
                renbevanType = when (data.renbevanType) {
                    RenbevanSearchClickEvent.TripType.왕복 -> "왕복"
                    RenbevanSearchClickEvent.TripType.편도 -> "편도"
                },
                departureDate = data.departureDate,
                departureStationCode = data.departureStationCode,
                departureStationName = data.departureStationName,
                arrivalStationCode = data.arrivalStationCode,
                arrivalStationName = data.arrivalStationName,
                adultCounts = data.adultCounts,
                childrenCounts = data.childrenCounts,
                isLogin = data.isLogin
            )
        }
    }
    
    // Sub-modules
    val bookingTracker = BookingTracker()
    val ticketTracker = PurchaseEvents()
    val reservationTracker = MagazineEvents()
}
