/*
 * Holds a hotel search filter: the destination code, check-in and check-out dates, and a list of
 * rooms with adult and child counts. Dates are kept as strings in the pattern "yyyy - MM - dd".
 * Each text method parses them back and reformats them with a pattern taken from string resources.
 * HotelRoomInfo and its HotelRoom are inner classes, so each belongs to one model instance, and
 * their add and remove methods keep counts inside the companion limits. isVerified checks the
 * code, both dates and every room before the filter counts as complete.
 */
package kr.co.belrato.waug.model.allstay

import android.content.Context
import androidx.annotation.StringRes
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import kr.co.belrato.waug.R
import search.SearchType

open class ASRequiredFilterModel {

    /**
     * Per-room adult and child limits and the room cap, checked by the inner classes' add methods.
     */
    companion object {
        const val MIN_ROOM_COUNT = 1
        const val MAX_ROOM_COUNT = 5
        const val MIN_ADULT_COUNT = 1
        const val MAX_ADULT_COUNT = 10
        const val MAX_CHILD_COUNT = 4
    }


    var searchType: SearchType = SearchType.CITY
    var name: String = ""
    var code: String = ""
    /**
     * Every reader parses this exact spaced pattern, so a date written in any other form makes
     * those parse calls throw DateTimeParseException.
     */
    var checkInDate: String = ""
    var checkOutDate: String = ""
    var hotelRoomInfo: HotelRoomInfo = HotelRoomInfo()


    init {
        val basePattern = "yyyy - MM - dd"
        val formatter = DateTimeFormatter.ofPattern(basePattern)
        // The default is a one-night stay starting 30 days from today, so a new model already has
        // valid dates.
        checkInDate = LocalDate.now().plusDays(30).format(formatter)
        checkOutDate = LocalDate.now().plusDays(31).format(formatter)
    }


    /**
     * Parses both stored strings into TemporalAccessors, formats each with the date_format_1
     * resource pattern, and joins them with the date_range_format resource.
     */
    fun getCheckInOutText(context: Context): String {
        val basePattern = "yyyy - MM - dd"
        val formatter = DateTimeFormatter.ofPattern(basePattern)
        val outDateFormatter = DateTimeFormatter.ofPattern(context.getString(R.string.date_format_1))
        val checkIn: TemporalAccessor = formatter.parse(checkInDate)
        val checkOut: TemporalAccessor = formatter.parse(checkOutDate)

        return context.getString(R.string.date_range_format, outDateFormatter.format(checkIn), outDateFormatter.format(checkOut))
    }


    /**
     * Summary for a recent-search row: both dates in the date_format_0 pattern, then the room
     * count and the total of adults plus children across all rooms.
     */
    fun getRecentItemInfoText(context: Context): String {
        val basePattern = "yyyy - MM - dd"
        val formatter = DateTimeFormatter.ofPattern(basePattern)
        val outDateFormatter = DateTimeFormatter.ofPattern(context.getString(R.string.date_format_0))
        val checkIn: TemporalAccessor = formatter.parse(checkInDate)
        val checkOut: TemporalAccessor = formatter.parse(checkOutDate)

        return context.getString(R.string.hotel_recent_search_info, outDateFormatter.format(checkIn), outDateFormatter.format(checkOut), hotelRoomInfo.getRoomCount(), hotelRoomInfo.getPeopleTotalCount())
    }


    /**
     * Same as the one-argument overload, except the caller picks the output pattern resource.
     */
    fun getCheckInOutText(context: Context, @StringRes dateFormat: Int): String {
        val basePattern = "yyyy - MM - dd"
        val formatter = DateTimeFormatter.ofPattern(basePattern)
        val outDateFormatter = DateTimeFormatter.ofPattern(context.getString(dateFormat))
        val checkIn: TemporalAccessor = formatter.parse(checkInDate)
        val checkOut: TemporalAccessor = formatter.parse(checkOutDate)

        return context.getString(R.string.date_range_format, outDateFormatter.format(checkIn), outDateFormatter.format(checkOut))
    }


    /**
     * Only the check-in date is examined, and a check-in on today returns false because isBefore
     * is strict.
     */
    fun isPassedCheckInDate(): Boolean {
        val basePattern = "yyyy - MM - dd"
        val formatter = DateTimeFormatter.ofPattern(basePattern)
        val checkIn = LocalDate.parse(checkInDate, formatter)

        return checkIn.isBefore(LocalDate.now())
    }


    fun getRoomInfoText(context: Context): String {
        return context.getString(R.string.hotel_room_info_format, hotelRoomInfo.getRoomCount(), hotelRoomInfo.getPeopleTotalCount())
    }


    /**
     * Compares code, the raw date strings and the room summary text; name and searchType are
     * ignored. The summary holds only totals, so rooms of 1 and 2 adults match rooms of 2 and 1
     * adults, and per-child values are never compared.
     */
    fun isSame(context: Context, compareFilterModel: ASRequiredFilterModel): Boolean {
        return this.code == compareFilterModel.code && this.checkInDate == compareFilterModel.checkInDate && this.checkOutDate == compareFilterModel.checkOutDate && this.hotelRoomInfo.getRoomInfoText(context) == compareFilterModel.hotelRoomInfo.getRoomInfoText(context)
    }


    /**
     * An empty code or empty date string fails before the room check runs.
     */
    fun isVerified(): Boolean {
        return code.isNotEmpty() && checkInDate.isNotEmpty() && checkOutDate.isNotEmpty() && hotelRoomInfo.isVerified()
    }

    /** [isVerified] read as a property, as the search rows do. */
    val isVerified: Boolean
        /**
         * JvmName is needed because the default JVM getter for this property would be named
         * isVerified(), which would clash with the function of the same signature.
         */
        @JvmName("isVerifiedValue") get() = isVerified()


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    inner class HotelRoomInfo {

        // Starts with one room of two adults, so the room part is valid as soon as the model
        // exists.
        var rooms: ArrayList<HotelRoom> = arrayListOf()


        init {
            rooms.add(HotelRoom().apply {
                adultCount = MIN_ADULT_COUNT + 1
            })
        }


        inner class HotelRoom {

            var adultCount: Int = 2
            /**
             * One entry per child; addChild appends -1 as an unset value, and isVerified rejects
             * the room until every -1 has been replaced.
             */
            var children: ArrayList<Int> = arrayListOf()


            // OUTER ACCESSOR
            fun addAdult() {
                // Stops at MAX_ADULT_COUNT, so calls past 10 adults are ignored without a signal.
                if (adultCount == MAX_ADULT_COUNT) return
                ++adultCount
            }

            // OUTER ACCESSOR
            fun addChild(): Boolean {
                // Returns false at four children so the caller can tell the add was refused.
                if (children.size == MAX_CHILD_COUNT) return false
                children.add(-1)
                return true
            }

            // OUTER ACCESSOR
            fun getPeopleCount(): Int {
                return adultCount + children.size
            }

            // OUTER ACCESSOR
            fun getRoomInfo(): String {
                // For example, 2 adults with children [5, -1] gives "2,5,-1".
                val builder = StringBuilder()
                builder.append(adultCount)
                children.forEach {
                    builder.append(",$it")
                }

                return builder.toString()
            }

            // OUTER ACCESSOR
            fun isVerified(): Boolean {
                return when {
                    // A room with no adults is invalid even if it has children; otherwise any
                    // unset child value (-1) fails it.
                    adultCount <= 0     -> false
                    children.isEmpty()  -> true
                    else                -> !children.contains(-1)
                }
            }

            fun removeAdult() {
                // Never drops below one adult per room.
                if (adultCount == MIN_ADULT_COUNT) return
                --adultCount
            }


            fun removeChild(): Boolean {
                if (children.size == 0) return false
                // Always removes the most recently added child.
                children.removeAt(children.size - 1)
                return true
            }


        } ///// INNER CLASS /////








        // The adult and child totals feed getRoomInfoText, which reports totals rather than
        // per-room detail.
        private fun getAdultCount(): Int {
            var adultCount = 0
            rooms.forEach {
                adultCount += it.adultCount
            }
            return adultCount
        }

        private fun getChildCount(): Int {
            var childCount = 0
            rooms.forEach {
                childCount += it.children.size
            }
            return childCount
        }

        // OUTER ACCESSOR
        fun addRoom(): Boolean {
            // Refuses a sixth room; each new room starts with two adults, as in the initial room.
            if (rooms.size == MAX_ROOM_COUNT) return false
            rooms.add(HotelRoom().apply {
                adultCount = MIN_ADULT_COUNT + 1
            })

            return true
        }

        // OUTER ACCESSOR
        fun getPeopleTotalCount(): Int {
            var totalCount = 0
            rooms.forEach {
                totalCount += it.getPeopleCount()
            }

            return totalCount
        }

        // OUTER ACCESSOR
        fun getRoomCount(): Int {
            return rooms.size
        }

        // OUTER ACCESSOR
        fun getRoomInfo(): ArrayList<String> {
            // One encoded string per room, in room order, each built by HotelRoom.getRoomInfo.
            return arrayListOf<String>().apply {
                rooms.forEach { room ->
                    this.add(room.getRoomInfo())
                }
            }
        }

        // OUTER ACCESSOR
        fun getRoomInfoText(context: Context): String {
            // Fills hotel_room_info with room count, total adults and total children; for example,
            // rooms of 2 adults and 1 adult plus one child give 2, 3, 1.
            return context.getString(R.string.hotel_room_info, getRoomCount(), getAdultCount(), getChildCount())
        }

        // OUTER ACCESSOR
        fun isVerified(): Boolean {
            // An empty list is invalid; the return inside forEach is non-local and exits
            // isVerified at the first invalid room.
            if (rooms.isEmpty()) return false

            rooms.forEach { room ->
                if (!room.isVerified()) return false
            }

            return true
        }


        // OUTER ACCESSOR
        fun removeRoom(): Boolean {
            // Keeps at least one room and removes only the last one added.
            if (rooms.size == 1) return false      // 객실이 1개 이상이어야 한다.
            rooms.removeAt(rooms.size - 1)
            return true
        }


    }   ///// INNER CLASS /////
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS    //////       INNER CLASS
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
}
