/*
 * Combines the input text, the category and area ids and the keyword into one
 * ActivitiesSearchData, or gives null until both the input and the keyword are non-null.
 */
package app.activities.search

import androidx.compose.ui.text.input.TextFieldValue

class SearchParamsCombiner {
    fun createState(
        input: TextFieldValue?,
        categories: List<Long>?,
        areas: List<Long>?,
        keyword: String?
    ): ActivitiesSearchViewModel.ActivitiesSearchData? {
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
