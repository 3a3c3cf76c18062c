/*
 * Routes accommodation deep links to screens. registerHandlers pairs four path patterns with
 * companion functions. Each function reads the incoming Uri and either starts an activity and
 * returns Handled, or returns NotHandled. The list and detail routes parse dates and guests the
 * same way: check-in and check-out start from defaults and are replaced only by a check-in date
 * after today or by a check-out date no earlier than today, and check-out is kept after check-in.
 * The main and list routes need the code query parameter from getCode, the detail route needs a
 * numeric last path segment, and the bookings route needs nothing.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import kr.co.belrato.waug.ota.accommodations.bookings.list.FensaDexActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import kr.co.belrato.waug.ota.accommodations.list.AccommodationsActivity
import kr.co.belrato.waug.ota.accommodations.main.MinoZoActivity
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import deeplink.DeepLinkHandler
import java.time.LocalDate
import kr.co.belrato.waug.model.waus.WausFilterModel.OrderType as SortType

class AccommodationDeepLinkHandler(
    context: Context,
    data: Uri
) : DeepLinkHandler(context, data) {

    companion object {

        /**
         * Starts the main screen only when the Uri carries a code query parameter; without it the
         * link is left unhandled.
         */
        fun handleMainRoute(
            client: AccommodationDeepLinkHandler,
            uri: Uri,
            context: Context
        ): LandingResult {
            val code = client.getCode(uri)

            return when {
                code != null -> {
                    MinoZoActivity.Launcher.start(context, code)
                    LandingResult.Handled
                }

                else -> LandingResult.NotHandled
            }
        }

        fun handleListRoute(
            client: AccommodationDeepLinkHandler,
            uri: Uri,
            context: Context
        ): LandingResult {
            val code = client.getCode(uri)
            // Comma-separated ids, with any piece that is not a valid Long dropped; e.g.
            // areaIds=3,x,7 gives [3, 7], and a missing parameter gives an empty list, which later
            // makes this route NotHandled.
            val areaIds = uri.getQueryParameter("areaIds")
                ?.split(",")
                ?.mapNotNull { m -> runCatching { m.toLong() }.getOrNull() }
                ?: emptyList()
            // Defaults used when no usable dates arrive: check-in a week from today for one night.
            var checkInDate = LocalDate.now().plusDays(7)
            var checkOutDate = LocalDate.now().plusDays(8)
            // A check-in parameter takes priority over check-out. An unparseable value becomes
            // today, and only dates strictly after today are accepted, so such a value leaves the
            // defaults in place.
            uri.getQueryParameter("checkInDate")?.let { checkInDateQueryParam ->
                val today = LocalDate.now()
                val ciDate = runCatching { LocalDate.parse(checkInDateQueryParam) }
                    .getOrDefault(LocalDate.now())
                if (ciDate.isAfter(today)) {
                    uri.getQueryParameter("checkOutDate")?.let { checkOutDateQueryParam ->
                        val coDate = runCatching { LocalDate.parse(checkOutDateQueryParam) }
                            .getOrDefault(LocalDate.now())
                        // Check-out must fall after check-in; e.g. check-in 10 days out with
                        // check-out 9 days out yields check-out 11 days out.
                        checkOutDate = if (coDate.isAfter(ciDate)) coDate
                        else ciDate.plusDays(1)
                    } ?: run {
                        checkOutDate = ciDate.plusDays(1)
                    }
                    checkInDate = ciDate
                }
            } ?: uri.getQueryParameter("checkOutDate")?.let { checkOutDateQueryParam ->
                val today = LocalDate.now()
                val coDate = runCatching { LocalDate.parse(checkOutDateQueryParam) }
                    .getOrDefault(LocalDate.now())
                // Reached only when there is no check-in parameter, because the let above returns
                // a non-null Unit whenever that parameter exists. A check-out of today or later is
                // used, with check-in the day before; e.g. check-out 3 days out gives check-in 2
                // days out.
                if (coDate.plusDays(1).isAfter(today)) {
                    checkInDate = coDate.minusDays(1)
                    checkOutDate = coDate
                }
            }
            // roomInfo is a comma-separated Int list. Its first value becomes the adult count (2
            // when the list is missing or empty), and the remaining values go to children; e.g.
            // roomInfo=2,5,8 gives 2 and [5, 8].
            val roomInfo = uri.getQueryParameter("roomInfo")
                ?.split(",")
                ?.mapNotNull { m -> runCatching { m.toInt() }.getOrNull() }
                ?: emptyList()
            val guestCount = runCatching { roomInfo.first() }.getOrDefault(2)
            val countOfRooms = roomInfo.drop(1)
            // Only the HIGH type string selects HIGH; a missing or unknown value falls back to
            // LOW.
            val sortType =
                when (uri.getQueryParameter("sortType") ?: SortType.LOW.type) {
                    SortType.HIGH.type -> SortType.HIGH
                    else -> SortType.LOW
                }

            return when {
                // The list opens only when there is both a code and at least one area id.
                code != null && areaIds.isNotEmpty() -> {
                    AccommodationsActivity.launch(
                        context = context,
                        serviceCode = code,
                        areaIds = areaIds,
                        checkInDate = checkInDate,
                        checkOutDate = checkOutDate,
                        adultCount = guestCount,
                        children = countOfRooms,
                        sortType = sortType
                    )

                    LandingResult.Handled
                }

                else -> LandingResult.NotHandled
            }

        }

        /**
         * Uses the same date and roomInfo parsing as handleListRoute, but the default stay starts
         * today, and the accommodation id comes from the last path segment instead of the code
         * parameter.
         */
        fun handleDetailRoute(
            client: AccommodationDeepLinkHandler,
            uri: Uri,
            context: Context
        ): LandingResult {
            // -1 stands for a missing or non-numeric last segment, and it is the only id that
            // leaves the link unhandled.
            val id = runCatching { uri.lastPathSegment?.toLong() ?: -1L }
                .getOrDefault(-1L)
            var checkInDate = LocalDate.now()
            var checkOutDate = LocalDate.now().plusDays(1)
            uri.getQueryParameter("checkInDate")?.let { checkInDateQueryParam ->
                val today = LocalDate.now()
                val ciDate = runCatching { LocalDate.parse(checkInDateQueryParam) }
                    .getOrDefault(LocalDate.now())
                if (ciDate.isAfter(today)) {
                    uri.getQueryParameter("checkOutDate")?.let { checkOutDateQueryParam ->
                        val coDate = runCatching { LocalDate.parse(checkOutDateQueryParam) }
                            .getOrDefault(LocalDate.now())
                        checkOutDate = if (coDate.isAfter(ciDate)) coDate
                        else ciDate.plusDays(1)
                    } ?: run {
                        checkOutDate = ciDate.plusDays(1)
                    }
                    checkInDate = ciDate
                }
            } ?: uri.getQueryParameter("checkOutDate")?.let { checkOutDateQueryParam ->
                val today = LocalDate.now()
                val coDate = runCatching { LocalDate.parse(checkOutDateQueryParam) }
                    .getOrDefault(LocalDate.now())
                if (coDate.plusDays(1).isAfter(today)) {
                    checkInDate = coDate.minusDays(1)
                    checkOutDate = coDate
                }
            }
            val roomInfo = uri.getQueryParameter("roomInfo")
                ?.split(",")
                ?.mapNotNull { m -> runCatching { m.toInt() }.getOrNull() }
                ?: emptyList()
            val guestCount = runCatching { roomInfo.first() }.getOrDefault(2)
            val countOfRooms = roomInfo.drop(1)

            return when (id) {
                -1L -> LandingResult.NotHandled

                else -> {
                    AccommodationDetailActivity.start(
                        context = context,
                        accommodationId = id,
                        checkInDate = checkInDate,
                        checkOutDate = checkOutDate,
                        adultCount = guestCount,
                        children = countOfRooms
                    )

                    LandingResult.Handled
                }
            }

        }

        /**
         * Reads nothing from the Uri, so this route always returns Handled.
         */
        fun handleBookingsRoute(
            context: Context
        ): LandingResult {
            FensaDexActivity.start(context)
            return LandingResult.Handled
        }
    }

    /**
     * Each block passes this handler and the incoming Uri to the matching companion route; only
     * the bookings pattern is anchored with $.
     */
    override fun registerHandlers(
        context: Context,
        data: Uri
    ) {
        registerHandler("/main") {
            handleMainRoute(client = this, uri = data, context = context)
        }
        registerHandler("/list") {
            handleListRoute(client = this, uri = data, context = context)
        }
        registerHandler("/detail/(\\d+)") {
            handleDetailRoute(client = this, uri = data, context = context)
        }
        registerHandler("/bookings$") {
            handleBookingsRoute(context = context)
        }

    }

    /**
     * Shared by the main and list routes, both of which refuse the link when this returns null.
     */
    fun getCode(uri: Uri): String? = uri.getQueryParameter("code")
}
