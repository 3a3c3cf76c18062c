/*
 * Pairs a list of placeholder strings with a Long delay value.
 */
package app.search

data class SearchPlaceHolderViewData(
    val placeHolders : List<String>,
    val delay : Long
)
