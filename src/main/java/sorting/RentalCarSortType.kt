package sorting

/** The order of the older rental-car search's cars: cheapest first, dearest first, or most popular. */
enum class RentalCarSortType {
    LOW,
    HIGH,
    POPULAR,
}
