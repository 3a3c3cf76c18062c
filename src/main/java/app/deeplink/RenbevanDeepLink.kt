/*
 * Dispatches railway links to five screens by path: the main screen, a train search list, the
 * bookings list, a booking detail and a ticket. registerHandlers binds each regular expression to
 * one handler. The detail and ticket patterns require a 32-character hexadecimal reservation id
 * after /bookings/ or /voucher/. Handlers that need data read it from query parameters and
 * substitute defaults for missing values. They return NotHandled instead of starting a screen when
 * a required piece is absent.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import kr.co.belrato.waug.ota.renbevan.RenbevanMainActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanTicketActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanTrainsActivity
import kr.co.belrato.waug.ota.renbevan.bookings.detail.BookingDetailByRenbevanActivity
import kr.co.belrato.waug.ota.renbevan.bookings.list.BookingsByRenbevanActivity
import app.renbevan.params.RenbevanTrainsParameter
import deeplink.DeepLinkHandler
import java.time.LocalDate
import renbevan.model.RenbevanStation
import renbevan.model.OperationType

class RenbevanDeepLink(context: Context, data: Uri) : DeepLinkHandler(context, data) {

    companion object {

        /**
         * to Renbevan Main screen
         */
        private fun openRenbevanMain(context: Context): LandingResult {

            // 코레일 메인 화면으로 연결
            RenbevanMainActivity.start(context)

            return LandingResult.Handled
        }

        /**
         * RenbevanTrains : /list
         */
        private fun openRenbevanTrains(
            data: Uri, context: Context,
        ): LandingResult {

            // Android treats "false" or "0" as false and any other value as true; a missing
            // parameter gives a one-way search.
            val isRoundTrip = data.getBooleanQueryParameter("isRoundTrip", false)
            val operationType = if (isRoundTrip) {
                OperationType.RoundTrip
            } else {
                OperationType.OneWay
            }

            val departureStation = RenbevanStation(
                data.getQueryParameter("departureStationCode") ?: "",
                data.getQueryParameter("departureStationName") ?: "",
            )
            val arrivalStation = RenbevanStation(
                data.getQueryParameter("arrivalStationCode") ?: "",
                data.getQueryParameter("arrivalStationName") ?: "",
            )

            // A missing departureDate falls back to today's date in ISO form, which
            // LocalDate.parse accepts.
            val departDateAsLocalDate = LocalDate.parse(
                data.getQueryParameter("departureDate") ?: LocalDate.now().toString(),
            )
            // For a one-way search the return date is copied from the departure date, so both date
            // fields of the parameter are always filled.
            val arrivalDateAsLocalDate = if (isRoundTrip) {
                LocalDate.parse(
                    data.getQueryParameter("arrivalDate") ?: LocalDate.now().toString(),
                )
            } else {
                LocalDate.parse(
                    data.getQueryParameter("departureDate") ?: LocalDate.now().toString(),
                )
            }

            // A non-numeric count throws NumberFormatException, which is caught here;
            // "adultCount=two" gives 1 adult and a missing childCount gives 0 children.
            val adultCount = try {
                (data.getQueryParameter("adultCount") ?: "1").toInt()
            } catch (e: Exception) {
                1
            }
            val childCount = try {
                (data.getQueryParameter("childCount") ?: "0").toInt()
            } catch (e: Exception) {
                0
            }

            // Station codes are the required inputs: an empty or missing departure or arrival code
            // declines the link, while missing station names are allowed as empty strings.
            if (departureStation.code.isEmpty() || arrivalStation.code.isEmpty() ||
                departDateAsLocalDate == null || arrivalDateAsLocalDate == null
            ) return LandingResult.NotHandled

            val param = RenbevanTrainsParameter(
                operationType,
                departureStation,
                arrivalStation,
                departDateAsLocalDate,
                arrivalDateAsLocalDate,
                adultCount,
                childCount,
            )

            // RenbevanTrains 화면으로 연결
            RenbevanTrainsActivity.launcher.start(context, param)

            return LandingResult.Handled
        }

        /**
         * Reads nothing from the link and always reports Handled.
         */
        fun openRenbevanBookings(context: Context): LandingResult {

            // BookingsByRenbevanActivity 화면으로 연결
            BookingsByRenbevanActivity.start(context)

            return LandingResult.Handled
        }

        /**
         * BookingDetailByRenbevan : /bookings/{reservationId}?bookingId={bookingId}
         */
        private fun openSolriRoDetail(
            data: Uri, context: Context,
        ): LandingResult {

            // The reservation id is taken from the last path segment, and a link without one gives
            // an empty string that declines the link below.
            val reservationId = data.lastPathSegment ?: ""

            // toLong throws on a non-numeric value such as "12x", which maps to -1; a missing
            // parameter also gives -1, and either case declines the link below.
            val bookingId = try {
                data.getQueryParameter("bookingId")?.toLong() ?: -1L
            } catch (e: Exception) {
                -1L
            }

            if (reservationId.isEmpty() || bookingId == -1L) return LandingResult.NotHandled

            // BookingDetailByRenbevanActivity 화면으로 연결
            BookingDetailByRenbevanActivity.start(context, reservationId, bookingId)

            return LandingResult.Handled
        }

        /**
         * RenbevanVoucher : /voucher/{reservationId}?bookingId={bookingId}
         */
        fun openRenbevanTicket(
            data: Uri, context: Context,
        ): LandingResult {

            // Parsed the same way as the booking detail: the last path segment is the reservation
            // id, and bookingId is a number or -1 when missing or unreadable.
            val reservationId = data.lastPathSegment ?: ""

            val bookingId = try {
                data.getQueryParameter("bookingId")?.toLong() ?: -1L
            } catch (e: Exception) {
                -1L
            }

            // Both values are required; for example a missing bookingId returns NotHandled and the
            // ticket screen is not started.
            if (reservationId.isEmpty() || bookingId == -1L) return LandingResult.NotHandled

            // RenbevanTicket 화면으로 연결

            RenbevanTicketActivity.launcher.start(context, reservationId, bookingId)

            return LandingResult.Handled
        }
    }

    override fun registerHandlers(context: Context, data: Uri) {
        // 코레일 메인 화면으로 연결
        registerHandler("/main$") { openRenbevanMain(context) }

        // /list 화면으로 연결
        registerHandler("/list") { openRenbevanTrains(data, context) }

        // 코레일 예약 목록
        registerHandler("/bookings$") { openRenbevanBookings(context) }
        // 코레일 예약 상세
        registerHandler("/bookings/[0-9a-fA-F]{32}") { openSolriRoDetail(data, context) }

        // 코레일 바우처 정보
        registerHandler("/voucher/[0-9a-fA-F]{32}") { openRenbevanTicket(data, context) }
    }
}
