/*
 * Models the sections of an accommodation detail screen as one sealed hierarchy, so a single list
 * can hold every kind of section. Most subtypes carry text or prepared view data. RoomPrices also
 * carries what is needed to book each room.
 */
package accommodation.detail

import app.booking.FenvoRioRequest as AccommodationBookingRequest
import app.coupon.view.CouponViewData
import app.location2.LocationViewData
import review.data.ReviewsInfoViewData
import room.price.RoomPriceDescriptionViewData

/**
 * Because the class is sealed, a when over AccommodationDetail can be exhaustive without an else
 * branch, and adding a subtype makes every such when fail to compile until it is handled.
 */
sealed class AccommodationDetail {
    data class Header(
        val images: List<String>,
        val isAccommodationConventionTarget: Boolean,
        val title: String,
        val tags: List<String>,
        val review: Review?,
        val coupon: CouponViewData?,
        val accommodationFair: AccommodationFair?,
    ) : AccommodationDetail() {
        /**
         * Rating and count are strings rather than numbers, so they are shown as given.
         */
        data class Review(
            val rateAvg: String,
            val reviewCount: String,
        )
        data class AccommodationFair(
            val image: String,
            val link: String,
        )
    }
    data class Location(
        val accommodationName: String,
        val location: LocationViewData,
    ) : AccommodationDetail()
    data class AgencyPhone(
        val phone: String,
    ) : AccommodationDetail()
    data class AmenitiesAndServices(
        val amenitiesAndServices: List<Item>,
    ) : AccommodationDetail() {
        data class Item(
            val title: String,
            val values: List<String>,
        )
    }
    data class CheckInOutInfo(
        val checkInTime: String,
        val checkOutTime: String,
    ) : AccommodationDetail()
    data class Description(
        val content: String,
    ) : AccommodationDetail()
    data class RoomPrices(
        val roomPrices: List<RoomPrice>,
    ) : AccommodationDetail() {
        /**
         * Besides display fields, each entry carries its own bookingParameter, so the data for
         * booking this room stays with its row.
         */
        data class RoomPrice(
            val roomId: Long,
            val agentId: Int,
            val agentPriceId: String,
            val image: String,
            val description: RoomPriceDescriptionViewData,
            val bookingParameter: AccommodationBookingRequest,
        )
    }
    /**
     * As a data object it is one shared instance, with toString giving its name.
     */
    data object EmptyRoomPrices : AccommodationDetail()
    data class Notice(
        val content: String,
    ) : AccommodationDetail()
    data class ReservationInfo(
        val content: String,
    ) : AccommodationDetail()
    data class RefundInfo(
        val content: String,
    ) : AccommodationDetail()
    data class ReviewsInfo(
        val reviewsInfo: ReviewsInfoViewData,
    ) : AccommodationDetail()
    /**
     * Both lists are typed Any, so reading an element needs a cast.
     */
    data class NearAccommodationsAndActivities(
        val accommodations: List<Any>,
        val activities: List<Any>,
    ) : AccommodationDetail()
}
