/*
 * One schedule course: title, activityTime, description and image list, all defaulting to empty,
 * and Serializable so schedules holding it can serialize.
 */
package kr.co.belrato.core.data.model.response.activities.tours

import java.io.Serializable

data class JalvaNexDTO(
    val title: String = "",
    val activityTime: String = "",
    val description: String = "",
    val images: List<String> = emptyList()
) : Serializable
