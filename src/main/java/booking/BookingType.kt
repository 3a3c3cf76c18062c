package booking

/**
 * Kind of product a booking belongs to: picks which list of an order's details holds the booking
 * (BookingDetailViewModel) and which detail screen opens for it.
 */
enum class BookingType {
    Activity,
    Accommodation,
    Renbevan,
    RentalCar,
    WeldaLorPass,
    WeldaLorPTP
}
