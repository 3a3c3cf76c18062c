package app.activities.search

import o1.Y_2

class SearchParamsCombiner {
    fun createState(
        input: Y_2?,
        categories: List<*>?,
        areas: List<*>?,
        keyword: String?
    ): ActivitiesSearchViewModel.ActivitiesSearchData? {
        // Null input or keyword yields no state; null categories and areas pass through unchanged.
        return if (input != null && keyword != null) {
            ActivitiesSearchViewModel.ActivitiesSearchData(
                input.l(),
                categories,
                areas,
                keyword
            )
        } else null
    }
}
