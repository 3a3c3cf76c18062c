package app.reserve

/** The two steps of ReserveScreen: pick a date and option, then review and order. */
enum class ReserveTab {
    Calendar,
    Detail,
}
