/*
 * Holds the required search filter for an accommodation search: either one accommodation or an
 * area destination, a check-in and check-out pair stored as text, and a room occupancy. The init
 * block seeds the dates, and the text helpers parse those stored strings back with the same spaced
 * pattern before reformatting them through string resources, so any value assigned to checkInDate
 * or checkOutDate must follow that pattern or parsing throws. Validity combines a check that
 * depends on the type with date presence and HotelRoom's own check. HotelRoom keeps adults and
 * child ages, and its roomInfo property converts them to and from a comma-separated query.
 */
package kr.co.belrato.waug.model.waus

import android.content.Context
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.R

open class WausRequiredFilterModel {
    var accommodationId: Long = 0L
    var type: Type = Type.ACCOMMODATION

    var code = ""
    var serviceName = ""
    var destination: AccommodationDestinationDTO = AccommodationDestinationDTO()
    var accommodationName: String = ""

    var checkInDate = ""
    var checkOutDate = ""

    var roomInfo = HotelRoom()

    /**
     * Check-in defaults to today plus seven days and check-out to today plus eight, so a fresh
     * filter always describes a one-night stay a week ahead.
     */
    init {
        val addDate = 7L
        val checkInOutDateFormatter = DateTimeFormatter.ofPattern("yyyy - MM - dd")
        checkInDate = checkInOutDateFormatter.format(LocalDate.now().plusDays(addDate))
        checkOutDate = checkInOutDateFormatter.format(LocalDate.now().plusDays(addDate + 1L))
    }

    companion object {
        // 호텔, 펜션 키
        const val CODE_HOTEL = "hotel"
        const val CODE_PENSION_POOLVILLA = "pension_poolvilla"
        const val CODE_CAMPING_GLAMPING = "camping_glamping"

        const val MIN_ADULT_COUNT = 1
        const val MAX_ADULT_COUNT = 10
        const val MAX_CHILD_COUNT = 4
    }

    enum class Type {
        @SerializedName("accommodation")
        ACCOMMODATION,

        @SerializedName("area")
        AREA
    }

    val name: String
        get() {
            return when (type) {
                Type.ACCOMMODATION -> {
                    accommodationName
                }
                Type.AREA -> {
                    // A destination flagged as a parent is shown by its parentName rather than its
                    // own name.
                    if (destination.isParent) destination.parentName
                    else destination.name
                }
            }
        }

    @JvmOverloads
    fun getCheckInOutText(
        context: Context, @StringRes dateFormat: Int = R.string.check_in_out_date_format
    ): String {
        val checkInOutDateFormatter = DateTimeFormatter.ofPattern("yyyy - MM - dd")
        val checkInOutDateTextFormatter = DateTimeFormatter.ofPattern(context.getString(dateFormat))
        // Each date is parsed with the storage pattern and then formatted with the pattern read
        // from the resource, so that resource must hold a valid DateTimeFormatter pattern.
        val checkIn = checkInOutDateTextFormatter.format(checkInOutDateFormatter.parse(checkInDate))
        val checkOut =
            checkInOutDateTextFormatter.format(checkInOutDateFormatter.parse(checkOutDate))

        return context.getString(R.string.check_in_out_text, checkIn, checkOut)
    }

    fun getRecentItemInfoText(context: Context): String {
        val checkInOutDateFormatter = DateTimeFormatter.ofPattern("yyyy - MM - dd")
        val checkInOutDateTextFormatter =
            DateTimeFormatter.ofPattern(context.getString(R.string.accommodation_list_filter_check_in_out_format_text))
        val checkIn = checkInOutDateTextFormatter.format(checkInOutDateFormatter.parse(checkInDate))
        val checkOut =
            checkInOutDateTextFormatter.format(checkInOutDateFormatter.parse(checkOutDate))
        val count = roomInfo.peopleCount

        return context.getString(
            R.string.recent_item_info_text,
            checkIn,
            checkOut,
            count
        )
    }

    /**
     * ACCOMMODATION needs a nonzero id and AREA needs at least one area id; both also need
     * non-empty dates and a verified room.
     */
    fun isVerified(): Boolean {
        return when (type) {
            Type.ACCOMMODATION -> accommodationId != 0L
            Type.AREA -> destination.areaIds.isNotEmpty()
        } && checkInDate.isNotEmpty() && checkOutDate.isNotEmpty() && roomInfo.isVerified()
    }

    /** [isVerified] read as a property, as the search rows do. */
    val isVerified: Boolean
        /**
         * The explicit JVM name is needed because this getter would otherwise compile to the same
         * isVerified() signature as the function above.
         */
        @JvmName("isVerifiedValue") get() = isVerified()


    class HotelRoom {
        var adultCount: Int = 2
        // Each entry is a child's age; -1 marks a child added by addChild whose age has not been
        // chosen yet.
        var children: ArrayList<Int> = arrayListOf()

        private fun resetRoomInfo() {
            adultCount = 2
            children.clear()
        }

        /**
         * 성인 추가
         */
        fun addAdult() {
            // The equality bound works because every path that sets adultCount keeps it within
            // MIN_ADULT_COUNT..MAX_ADULT_COUNT.
            if (adultCount == MAX_ADULT_COUNT) return
            adultCount += 1
        }

        /**
         * 성인 제거
         */
        fun removeAdult() {
            if (adultCount == MIN_ADULT_COUNT) return
            adultCount -= 1
        }

        /**
         * 어린이 추가
         */
        fun addChild(): Boolean {
            if (children.size == MAX_CHILD_COUNT) return false
            children.add(-1)
            return true
        }

        /**
         * 어린이 제거
         */
        fun removeChild(): Boolean {
            if (children.size == 0) return false
            children.removeAt(children.size - 1)
            return true
        }

        fun getPersonCountText(context: Context): String {
            return context.getString(R.string.person_count, peopleCount)
        }

        fun getRoomInfoText(context: Context): String {
            return context.getString(
                R.string.room_info_text,
                adultCount,
                children.size
            )
        }

        // Two adults with children aged 3 and 7 give "2,3,7"; an unchosen age is written as "-1".
        var roomInfo: String get() {
            val builder = StringBuilder()

            builder.append(adultCount)
            children.forEach { age ->
                builder.append(",${age}")
            }

            return builder.toString()
        }

        set(roomInfoQuery) {
            // Resetting first means any rejected query leaves two adults and no children; "2,5"
            // yields two adults and one child aged 5, while "0" or "abc" falls back to the
            // defaults.
            resetRoomInfo()
            try {
                val roomInfos = roomInfoQuery.split(",").map { it.trim().toInt() }

                val roomAdultCount = roomInfos.first()
                if (roomAdultCount !in MIN_ADULT_COUNT..MAX_ADULT_COUNT) {
                    resetRoomInfo()
                    return
                }
                adultCount = roomAdultCount

                if (roomInfos.size <= 1) {
                    return
                }

                val roomChildList = roomInfos.subList(1, roomInfos.size)
                // The size cannot be negative, so only the upper bound matters: five child ages
                // reject the whole query.
                if ((roomChildList.size !in 0..MAX_CHILD_COUNT)) {
                    resetRoomInfo()
                    return
                }

                roomChildList.forEach {
                    // Ages outside 0 to 11 reject the query, and the reset also clears any
                    // children already added from earlier entries.
                    if (it !in 0..11) {
                        resetRoomInfo()
                        return
                    }

                    children.add(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                resetRoomInfo()
            }
        }

        // Children with an unchosen age still count, so one adult plus one new child gives 2.
        val peopleCount: Int
            get() = adultCount + children.size

        // With no children only a positive adult count is needed; otherwise every child must also
        // have a chosen age.
        fun isVerified(): Boolean {
            return if (children.isEmpty()) {
                adultCount > 0
            } else {
                if (adultCount <= 0) return false
                children.any { it == -1 }.not()
            }
        }
    }
}
