/*
 * Routes rail deep links to the main screen, the bookings list and two booking detail screens.
 * registerHandlers pairs four path patterns with companion functions. The main and bookings list
 * functions choose a tab type from the last path segment. The two detail functions take a
 * 32-character hex last segment and a numeric bookingId query parameter, and they report
 * NotHandled when either one is missing.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import app.booking.model.MiveVanType
import kr.co.belrato.waug.landings.DeepLinkLandingActivity
import kr.co.belrato.waug.ota.weldaLor.bookings.main.BookingsByWeldaLorActivity
import kr.co.belrato.waug.ota.weldaLor.bookings.pass.bookingDetail.BookingDetailByWeldaLorPassActivity
import kr.co.belrato.waug.ota.weldaLor.bookings.ptp.bookingDetail.BookingDetailByWeldaLorP2PActivity
import kr.co.belrato.waug.ota.weldaLor.main.WeldaLorMainActivity
import deeplink.DeepLinkHandler

class WeldaLorDeepLinkHandler(
    context: Context,
    data: Uri
) : DeepLinkHandler(context, data) {

    companion object {
        private fun openRailMain(context: Context, uri: Uri): DeepLinkLandingActivity.LandingResult {
            // Only a last segment of p2p selects PTP; pass, or a bare path without a suffix,
            // selects Pass.
            val miveVanType = when (uri.lastPathSegment) {
                "p2p" -> MiveVanType.PTP
                else  -> MiveVanType.Pass
            }
            WeldaLorMainActivity.start(context = context, tabType = miveVanType)
            return DeepLinkLandingActivity.LandingResult.Handled
        }

        fun openRailBookings(context: Context, uri: Uri): DeepLinkLandingActivity.LandingResult {
            // Chooses the tab the same way as openRailMain, then opens the bookings list on that
            // tab.
            val miveVanType = when (uri.lastPathSegment) {
                "p2p" -> MiveVanType.PTP
                else  -> MiveVanType.Pass
            }
            BookingsByWeldaLorActivity.start(context, miveVanType)
            return DeepLinkLandingActivity.LandingResult.Handled
        }

        private fun openPassBooking(uri: Uri, context: Context): DeepLinkLandingActivity.LandingResult {
            // The last segment here is the hex value matched by the route. A missing or
            // non-numeric bookingId becomes -1, and an empty segment or an id of -1 leaves the
            // link unhandled.
            val memberNo = uri.lastPathSegment ?: ""
            val id = runCatching { uri.getQueryParameter("bookingId")?.toLong() ?: -1L }.getOrDefault(-1L)
            return if (memberNo.isNotEmpty() && id != -1L) {
                BookingDetailByWeldaLorPassActivity.start(context, memberNo, id)
                DeepLinkLandingActivity.LandingResult.Handled
            } else {
                DeepLinkLandingActivity.LandingResult.NotHandled
            }
        }

        private fun openP2pBooking(uri: Uri, context: Context): DeepLinkLandingActivity.LandingResult {
            // Applies the same checks as openPassBooking but opens the P2P detail screen.
            val memberNo = uri.lastPathSegment ?: ""
            val id = runCatching { uri.getQueryParameter("bookingId")?.toLong() ?: -1L }.getOrDefault(-1L)
            return if (memberNo.isNotEmpty() && id != -1L) {
                BookingDetailByWeldaLorP2PActivity.start(context, memberNo, id)
                DeepLinkLandingActivity.LandingResult.Handled
            } else {
                DeepLinkLandingActivity.LandingResult.NotHandled
            }
        }
    }

    override fun registerHandlers(
        context: Context,
        data: Uri
    ) {
        // Matches /main optionally followed by any sequence of /pass or /p2p segments, e.g.
        // /main/p2p.
        registerHandler("/main((/pass)|(/p2p))*$") {
            openRailMain(context, data)
        }

        registerHandler("/bookings((/pass)|(/p2p))*$") {
            openRailBookings(context, data)
        }

        // The pass detail accepts two forms: /bookings/pass/ followed by 32 hex characters, and
        // /bookings/ followed directly by 32 hex characters.
        registerHandler("/bookings/pass/[0-9a-fA-F]{32}$|/bookings/(?!ptp/)[0-9a-fA-F]{32}$") {
            openPassBooking(data, context)
        }

        // The P2P detail requires the explicit /p2p/ segment before the 32 hex characters.
        registerHandler("/bookings/p2p/[0-9a-fA-F]{32}$") {
            openP2pBooking(data, context)
        }
    }
}
