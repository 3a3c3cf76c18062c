package app.activities.search

import app.booking.util.removeSpaces
import app.search3.SearchAreaViewData
import androidx.compose.ui.text.input.TextFieldValue

class AreaIdMatcher {
    // Finds the area whose name equals the query, ignoring spaces and case
    fun createMatch(items: List<SearchAreaViewData>?, query: TextFieldValue?): Long? {
        // Spaces are stripped first, so a spaces-only query is empty and matches nothing.
        val keyword = query?.text?.removeSpaces() ?: return null
        return if (items.isNullOrEmpty() || keyword.isEmpty()) {
            null
        } else {
            // If several names normalize equally, the first wins.
            items.firstOrNull { it.areaName.removeSpaces().equals(keyword, true) }?.areaId
        }
    }
}
