package area2

/**
 * Either id may be null on its own, and nothing here ties subId to parentId.
 */
data class SelectedCategoryViewData(
    val parentId: Long?,
    val subId: Long?,
)
