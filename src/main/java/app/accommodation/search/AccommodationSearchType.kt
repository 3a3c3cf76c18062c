package app.accommodation.search

/**
 * Which rows a destination search shows: every row, only the areas, or only the accommodations.
 */
enum class AccommodationSearchType {
    All,
    Area,
    Accommodation,
}
