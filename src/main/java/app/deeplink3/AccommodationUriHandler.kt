package app.deeplink3

import android.net.Uri
import app.deeplink2.DeepLinkRouter
import java.time.LocalDate

class AccommodationUriHandler(
    uri: Uri,
) : DeepLinkRouter(uri) {
    init {
        // Passed as the base to every handleAndReturn call in this class.
        val appUri = Uri.parse("waugapp://waus")
        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelapp\\.example\\/?(ko|en|ja)?/accommodations/main") {
            resolveMinoZo(uri, appUri, it)
        }
        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelapp\\.example\\/?(ko|en|ja)?/accommodations/(\\d+)") {
            resolveAccommodationDetail(uri, appUri, it)
        }
        // This pattern has no $ anchor, so as a regex it also matches the main and numeric detail
        // URLs that the two patterns above cover.
        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelapp\\.example\\/?(ko|en|ja)?/accommodations") {
            resolveAccommodationList(uri, appUri, it)
        }
        registerHandler("^(http|https)?:\\/\\/(alpha-m\\.|beta-m\\.|m\\.|alpha-www\\.|beta-www\\.|www\\.)?travelapp\\.example\\/?(ko|en|ja)?/member/accommodation") {
            resolveBookings(appUri, it)
        }
    }

    private fun resolveMinoZo(
        uri: Uri,
        appUri: Uri,
        matchResult: MatchResult,
    ): String? {
        // Without service_code the resolver returns null and handleAndReturn is never called.
        val serviceCode = uri.getQueryParameter("service_code")
        return serviceCode?.run {
            handleAndReturn(appUri) {
                buildMinoZoUri(this@run)
            }
        }
    }

    private fun resolveAccommodationDetail(
        uri: Uri,
        appUri: Uri,
        matchResult: MatchResult,
    ): String? {
        // LocalDate.now() is read once, so every date fallback in this call uses the same today.
        val today = LocalDate.now()
        // The id comes from the last path segment, not from the regex group; a missing or
        // non-numeric segment becomes -1, which makes the method return null below. For
        // .../accommodations/123 it is 123.
        val serviceItemId = uri.lastPathSegment?.runCatching {
            toLong()
        }?.getOrDefault(-1L) ?: -1L
        val checkInDate = uri.getQueryParameter("checkInDate")
        val checkOutDate = uri.getQueryParameter("checkOutDate")
        // Falls back to today and tomorrow when the given dates are already past
        val (checkIn, checkOut) =
            when {
                checkInDate != null -> {
                    // A check-in is kept only when it is strictly after today. If it is dropped,
                    // check-out is forced to tomorrow whatever checkOutDate says. With today D,
                    // checkInDate D+3 and checkOutDate D+2 give D+3 to D+4, because check-out must
                    // fall after check-in.
                    val checkIn = runCatching { LocalDate.parse(checkInDate) }.getOrNull()?.takeIf { it.isAfter(today) }
                    val checkOut =
                        checkIn?.run {
                            val checkOut =
                                checkOutDate?.let {
                                    runCatching {
                                        LocalDate.parse(
                                            it,
                                        )
                                    }.getOrNull()
                                        ?.takeIf { it.isAfter(this@run) }
                                }
                            checkOut ?: this.plusDays(1)
                        } ?: today.plusDays(1)

                    (checkIn ?: today) to checkOut
                }

                // With only checkOutDate, a date on or after today is kept (plusDays(1) makes the
                // test inclusive) and check-in is the day before, so D+5 gives D+4 to D+5; an
                // earlier or unparseable date gives today to tomorrow.
                checkOutDate != null -> {
                    val checkOut =
                        runCatching { LocalDate.parse(checkOutDate) }.getOrNull()?.takeIf { it.plusDays(1).isAfter(today) }
                    val checkIn = checkOut?.minusDays(1)

                    (checkIn ?: today) to (checkOut ?: today.plusDays(1))
                }

                else -> {
                    today to today.plusDays(1)
                }
            }
        // The first number of room1 defaults to 2 when there is none
        val (room, otherRooms) =
            (
                uri.getQueryParameter("room1")
                    ?.split(",")
                    ?.mapNotNull { it.runCatching { toInt() }.getOrNull() }
                    ?: emptyList()
            ).run { runCatching { first() }.getOrDefault(2) to drop(1) }
        // For room1=3,1,x the non-number is dropped, so room is 3 and otherRooms is [1]. The
        // result is null whenever the item id was not a number.
        return (serviceItemId != -1L)
            .takeIf { it }
            ?.run {
                handleAndReturn(appUri) {
                    // Dates and rooms always have values here, so only the id decides whether a
                    // link is built.
                    buildAccommodationDetailUri(
                        serviceItemId,
                        checkIn,
                        checkOut,
                        room,
                        otherRooms,
                    )
                }
            }
    }

    private fun resolveAccommodationList(
        uri: Uri,
        appUri: Uri,
        matchResult: MatchResult,
    ): String? {
        // The list link needs the service parameter and at least one numeric id from idList; for
        // idList=10,x,20 the area ids are [10, 20].
        val serviceCode = uri.getQueryParameter("service")
        val areaIds =
            uri.getQueryParameter("idList")
                ?.split(",")
                ?.mapNotNull { it.runCatching { toLong() }.getOrNull() }
                ?.toList()
                ?: emptyList()
        // From here the date and room steps follow the same rules and defaults as
        // resolveAccommodationDetail.
        val today = LocalDate.now()
        val checkInDate = uri.getQueryParameter("checkInDate")
        val checkOutDate = uri.getQueryParameter("checkOutDate")
        // Falls back to today and tomorrow when the given dates are already past
        val (checkIn, checkOut) =
            when {
                checkInDate != null -> {
                    val checkIn = runCatching { LocalDate.parse(checkInDate) }.getOrNull()?.takeIf { it.isAfter(today) }
                    val checkOut =
                        checkIn?.run {
                            val checkOut =
                                checkOutDate?.let {
                                    runCatching {
                                        LocalDate.parse(
                                            it,
                                        )
                                    }.getOrNull()
                                        ?.takeIf { it.isAfter(this@run) }
                                }
                            checkOut ?: this.plusDays(1)
                        } ?: today.plusDays(1)

                    (checkIn ?: today) to checkOut
                }

                checkOutDate != null -> {
                    val checkOut =
                        runCatching { LocalDate.parse(checkOutDate) }.getOrNull()?.takeIf { it.plusDays(1).isAfter(today) }
                    val checkIn = checkOut?.minusDays(1)

                    (checkIn ?: today) to (checkOut ?: today.plusDays(1))
                }

                else -> {
                    today to today.plusDays(1)
                }
            }
        // The first number of room1 defaults to 2 when there is none
        val (room, otherRooms) =
            (
                uri.getQueryParameter("room1")
                    ?.split(",")
                    ?.mapNotNull { it.runCatching { toInt() }.getOrNull() }
                    ?: emptyList()
            ).run { runCatching { first() }.getOrDefault(2) to drop(1) }
        // Returns null when service is absent or no area id parsed, even though dates and rooms
        // always have values.
        return serviceCode
            ?.takeIf { areaIds.isNotEmpty() }
            ?.run {
                handleAndReturn(appUri) {
                    buildAccommodationListUri(
                        this@run,
                        areaIds,
                        checkIn,
                        checkOut,
                        room,
                        otherRooms,
                    )
                }
            }
    }

    private fun resolveBookings(
        appUri: Uri,
        matchResult: MatchResult,
    ): String? {
        // Takes nothing from the incoming link, so any URL matching the member pattern resolves to
        // the same bookings target.
        return handleAndReturn(appUri) { buildBookingsUri() }
    }

    companion object {
        private fun Uri.Builder.buildBookingsUri() {
            appendPath("bookings")
        }

        /**
         * Appends a main segment and carries service_code over as the code parameter.
         */
        private fun Uri.Builder.buildMinoZoUri(
            serviceCode: String,
        ) {
            appendPath("main")
            appendQueryParameter("code", serviceCode)
        }

        private fun Uri.Builder.buildAccommodationDetailUri(
            serviceItemId: Long,
            checkInDate: LocalDate,
            checkOutDate: LocalDate,
            room: Int,
            otherRooms: List<Int>,
        ) {
            // Dates are written in LocalDate's ISO form, such as yyyy-MM-dd. roomInfo puts room
            // first, so room 3 with otherRooms [1] gives 3,1.
            appendPath("detail")
            appendPath("$serviceItemId")
            appendQueryParameter("checkInDate", "$checkInDate")
            appendQueryParameter("checkOutDate", "$checkOutDate")
            appendQueryParameter("roomInfo", (listOf(room) + otherRooms).joinToString(","))
        }

        private fun Uri.Builder.buildAccommodationListUri(
            serviceCode: String,
            areaIds: List<Long>,
            checkInDate: LocalDate,
            checkOutDate: LocalDate,
            room: Int,
            otherRooms: List<Int>,
        ) {
            // Uses the same date and roomInfo format as the detail link; area ids are joined with
            // commas, so [10, 20] gives 10,20.
            appendPath("list")
            appendQueryParameter("code", serviceCode)
            appendQueryParameter("areaIds", areaIds.joinToString(","))
            appendQueryParameter("checkInDate", "$checkInDate")
            appendQueryParameter("checkOutDate", "$checkOutDate")
            appendQueryParameter("roomInfo", (listOf(room) + otherRooms).joinToString(","))
        }
    }
}
