/*
 * Type and value pair describing an activity detail taxonomy entry.
 */
package kr.co.belrato.core.data.model.response.activities.details

data class ActivityDetailTaxonomyDTO(
    val type: String = "",
    val value: String = ""
)
