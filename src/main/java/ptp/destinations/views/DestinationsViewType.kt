package ptp.destinations.views

/**
 * What the destinations screen lists: Default shows recent places and all cities, Search shows
 * the results of the keyword search.
 */
enum class DestinationsViewType {
    Default,
    Search
}
