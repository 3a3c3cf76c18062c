package orderstatus2

/**
 * Kind of OTA product a booking belongs to; picks the completion label in getRefundOrStatusLabel.
 */
enum class BookingType {
    RENTAL_CAR,
    RENBEVAN,
    ACCOMMODATION
}
