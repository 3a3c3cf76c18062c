/*
 * Sends train route searches and pass views to two analytics back ends, the shared AnalyticsLogger
 * and Braze. Callers fill a PTPMarketingData or PassMarketingData value and hand it to the
 * PtpMarketingSender held in ptpSender. The sender unpacks each field into positional arguments.
 * Each send call logs to AnalyticsLogger first and then to Braze, and the sender keeps no state
 * between calls.
 */
package app.tracking

import analytics.AnalyticsLogger
import app.analytics.events.MagazineEvents
import app.braze.BrazeAnalytics

class PtpTrackingHub {

    data class PTPMarketingData(
        val departureDate: String,
        val departureCountryName: String,
        val departureStationCode: String,
        val departureStationName: String,
        val arrivalCountryName: String,
        val arrivalStationCode: String,
        val arrivalStationName: String,
        val adultCounts: Int,
        val childrenCounts: Int,
        val seniorCounts: Int,
        val isLogin: Boolean
    )

    class PtpMarketingSender {
        /**
         * The two loggers take the same fields in different orders. AnalyticsLogger starts with
         * the arrival names and mixes counts with codes, while Braze follows the declaration order
         * of PTPMarketingData. Most arguments are plain Strings or Ints, so a swapped pair still
         * compiles and mislabels the event.
         */
        fun sendPtpMarketing(data: PTPMarketingData) {
            AnalyticsLogger.get().trackTrainRouteSearch(
                data.arrivalCountryName,
                data.arrivalStationName,
                data.departureCountryName,
                data.departureStationName,
                data.adultCounts,
                data.arrivalStationCode,
                data.childrenCounts,
                data.departureDate,
                data.departureStationCode,
                data.isLogin,
                data.seniorCounts
            )

            BrazeAnalytics.getInstance().logWeldaLorPtpSearch(
                data.departureDate,
                data.departureCountryName,
                data.departureStationCode,
                data.departureStationName,
                data.arrivalCountryName,
                data.arrivalStationCode,
                data.arrivalStationName,
                data.adultCounts,
                data.childrenCounts,
                data.seniorCounts,
                data.isLogin
            )
        }

        /**
         * This works the same way for a pass. AnalyticsLogger gets the pass name first and the
         * code near the end, while Braze gets the departure date first and then the name and code.
         */
        fun sendPassMarketing(data: PassMarketingData) {
            AnalyticsLogger.get().trackWeldaLorPassView(
                data.weldaLorPassName,
                data.adultCounts,
                data.childrenCounts,
                data.departureDate,
                data.isLogin,
                data.weldaLorPassCode,
                data.seniorCounts
            )

            BrazeAnalytics.getInstance().logWeldaLorPassSearch(
                data.departureDate,
                data.weldaLorPassName,
                data.weldaLorPassCode,
                data.adultCounts,
                data.childrenCounts,
                data.seniorCounts,
                data.isLogin
            )
        }

        /**
         * Only logs an app exit event and sends nothing to Braze.
         */
        fun reset() {
            AnalyticsLogger.get().trackAppExit()
        }
    }

    val ptpSender = PtpMarketingSender()

    data class PassMarketingData(
        val weldaLorPassName: String,
        val weldaLorPassCode: String,
        val departureDate: String,
        val adultCounts: Int,
        val childrenCounts: Int,
        val seniorCounts: Int,
        val isLogin: Boolean
    )

    val passHolder = MagazineEvents()

}
