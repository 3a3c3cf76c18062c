package orderfilter

/**
 * Payment periods the order history can be narrowed to. The chips show the entries in this order.
 */
enum class PeriodFilter {
    RECENT_6_MONTHS,
    RECENT_1_YEAR,
    ALL_PERIOD,
}
