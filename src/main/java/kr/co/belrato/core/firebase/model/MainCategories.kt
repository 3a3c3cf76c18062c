/*
 * Groups category entries into overseas and domestic lists, and each entry can nest child entries
 * of the same type.
 */
package kr.co.belrato.core.firebase.model

data class MainCategories(
    val overseas: List<MainCategory> = emptyList(),
    val domestic: List<MainCategory> = emptyList()
) {
    /**
     * Only the two top-level lists are checked; nested children are not inspected.
     */
    fun isNotEmpty(): Boolean {
        return overseas.isNotEmpty() || domestic.isNotEmpty()
    }

    data class MainCategory(
        val icon: String = "",
        val name: String = "",
        val appLink: String = "",
        val webLink: String = "",
        val children: List<MainCategory> = emptyList()
    )
}
