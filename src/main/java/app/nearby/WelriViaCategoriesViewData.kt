/*
 * Holds a category tree in which each category lists its children in child.
 */
package app.nearby

data class WelriViaCategoriesViewData(
        val categories: List<Category>
) {

    data class Category(val id: Long, val parentId: Long, val name: String,
                        val child: ArrayList<Category>)
}
