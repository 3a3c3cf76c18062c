/*
 * Category entry linking an id to its parent id and value.
 */
package kr.co.belrato.core.data.model.response.activities.details

data class ActivityDetailCategoryDTO(
    val id: Long = 0L,
    val parentId: Long = 0L,
    val value: String = ""
)
