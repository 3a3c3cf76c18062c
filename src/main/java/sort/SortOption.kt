package sort

/**
 * Voucher list orders: the field the server sorts by ([sort]) and its direction ([direction]).
 */
enum class SortOption(val sort: String, val direction: String) {
    LATEST_PAYMENT("paidAt", "desc"),
    OLDEST_PAYMENT("paidAt", "asc"),
    UPCOMING_DATE("useDate", "asc"),
}
