/*
 * True only when the check flag is set and no ids are selected, with null counting as none.
 */
package app.accommodation.filter

object NoSelectedTagsCheck {
    suspend fun create(filterCheck: Boolean, selectedIds: List<String>?): Boolean {
        return filterCheck && (selectedIds == null || selectedIds.isEmpty())
    }
}
