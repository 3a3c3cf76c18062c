package types

/**
 * Kind of OTA booking the older bookings screens list: stays, Korean-train tickets, rental cars and
 * rail passes; picks the repository, the tab titles and the detail screen.
 */
enum class BookingType {
    Waus,
    Renbevan,
    RentalCar,
    WeldaLor,
}
