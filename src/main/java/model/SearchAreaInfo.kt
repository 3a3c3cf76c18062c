package model

/**
 * The area a search is narrowed to: [searchId] is the area id and [name] its title. The search
 * screens pass it to each other as JSON; without it the search covers every area.
 */
data class SearchAreaInfo(
    val searchId: Long? = null,
    val name: String? = null,
)
