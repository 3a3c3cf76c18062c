/*
 * Reports a rental car search to AnalyticsLogger and Braze through one RentalCarSender, including
 * the area, the rent and return dates, and the login state. A visit to the rental car main screen
 * is reported through the RentalCarUi returned by ui().
 */
package app.tracking

import analytics.AnalyticsLogger
import app.braze.BrazeAnalytics

class RentalCarTracker {

    data class MarketingData(
        val areaId: Long,
        val areaName: String,
        val rentalCarRentDate: String,
        val rentalCarReturnDate: String,
        val isLogin: Boolean
    )

    class RentalCarSender {
        fun send(data: MarketingData) {
            // AnalyticsLogger receives the area id as a Double, while Braze receives the original
            // Long.
            AnalyticsLogger.get().trackBookingStart(
                data.areaId.toDouble(),
                data.areaName,
                data.isLogin,
                data.rentalCarRentDate,
                data.rentalCarReturnDate
            )

            BrazeAnalytics.getInstance().logRentalCarSearch(
                data.areaId,
                data.areaName,
                data.rentalCarRentDate,
                data.rentalCarReturnDate,
                data.isLogin
            )
        }
    }

    val rentalCarSender = RentalCarSender()

    /** Events of the rental car screens themselves. */
    class RentalCarUi {
        /** The rental car main screen was shown: reported as a visit of the rental car service. */
        fun view() {
            AnalyticsLogger.client().trackServiceClick("rentalCar")
        }
    }

    private val rentalCarUi = RentalCarUi()

    /**
     * Returns the same private instance on every call.
     */
    fun ui(): RentalCarUi = rentalCarUi
}
