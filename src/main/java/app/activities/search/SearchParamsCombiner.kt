package app.activities.search

import androidx.compose.ui.text.input.TextFieldValue as Y_2

class SearchParamsCombiner {
    fun createState(
        input: Y_2?,
        categories: List<Long>?,
        areas: List<Long>?,
        keyword: String?
    ): ActivitiesSearchViewModel.ActivitiesSearchData? {
        // Null input or keyword yields no state; null categories and areas pass through unchanged.
        return if (input != null && keyword != null) {
            ActivitiesSearchViewModel.ActivitiesSearchData(
                input.text,
                categories,
                areas,
                keyword
            )
        } else null
    }
}
