/*
 * Wraps the file path of one activity detail image.
 */
package kr.co.belrato.core.data.model.response.activities.details

data class ActivityDetailImageDTO(
    val filePath: String = ""
)
