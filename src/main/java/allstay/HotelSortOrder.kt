package allstay

/**
 * The sort orders of the allstay hotel list: best score first, lowest or highest price first,
 * best rating first, most stars first. [type] is the value the API and the deep links use.
 */
enum class HotelSortOrder(val type: String) {
    SCORE("score"),
    LOW("low"),
    HIGH("high"),
    RATE("rate"),
    STAR("star");

    /** Retrofit sends a query value as its toString(), so the request carries [type]. */
    override fun toString(): String = type
}
