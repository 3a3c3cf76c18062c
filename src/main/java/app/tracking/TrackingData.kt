package app.tracking

/**
 * Payloads handed to the trackers for a booking.
 */
sealed class TrackingData {

    /** One accommodation booking: the stay, the rooms listed, the party and whether it is a guest. */
    data class AccommodationData(
        val action: String,
        val id: Long,
        val name: String,
        val checkInDate: String,
        val checkOutDate: String,
        val categoryId: Long,
        val categoryName: String,
        val areaIds: List<Long>,
        val areaNames: List<String>,
        val roomCount: Int,
        val adultCount: Int,
        val childrenCount: Int,
        val currency: String,
        val isGuest: Boolean,
    ) : TrackingData()
}
