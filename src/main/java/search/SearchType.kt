package search

/** Kind of an AllStay search suggestion; the API and deep links name it by its constant name. */
enum class SearchType {
    COUNTRY,
    CITY,
    SPOT,
    AIRPORT,
    HOTEL;

    /** The name the API and deep links use for this kind. */
    val type: String
        get() = name
}
