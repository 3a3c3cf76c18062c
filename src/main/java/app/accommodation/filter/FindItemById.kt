/*
 * Looks up a classification by id. It returns null when the id or list is null or no item matches;
 * with duplicate ids, the first match wins.
 */
package app.accommodation.filter

import app.accommodation2.AccommodationClassificationViewData

object FindItemById {
    suspend fun create(
        targetId: Long?,
        items: List<AccommodationClassificationViewData>?
    ): AccommodationClassificationViewData? {
        if (targetId == null || items == null) {
            return null
        }
        return items.find { it.id == targetId }
    }
}
