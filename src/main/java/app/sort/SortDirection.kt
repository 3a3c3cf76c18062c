package app.sort

/**
 * Order of a member's collections and of a collection's contents: by creation time or by name,
 * each either way.
 */
enum class SortDirection {
    CREATED_AT_DESCENDING,
    CREATED_AT_ASCENDING,
    NAME_ASCENDING,
    NAME_DESCENDING,
}
