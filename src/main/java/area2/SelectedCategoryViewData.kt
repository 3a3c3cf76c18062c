package area2

/**
 * Either id may be null on its own, and nothing here ties subCategoryId to mainCategoryId.
 */
data class SelectedCategoryViewData(
    val mainCategoryId: Long?,
    val subCategoryId: Long?,
)
