package types

/** Tab of the older bookings screen: upcoming, used, cancelled, or every booking at once. */
enum class BookingTabType {
    TYPE_CONFIRM,
    TYPE_COMPLETE,
    TYPE_CANCEL,
    ALL,
}
