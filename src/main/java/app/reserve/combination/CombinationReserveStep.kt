package app.reserve.combination

/** The two steps of the combination reservation: pick dates, then review and order. */
enum class CombinationReserveStep {
    Calendar,
    Detail,
}
