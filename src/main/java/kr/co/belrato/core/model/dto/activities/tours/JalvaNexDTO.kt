/*
 * A Serializable entry with title, activity time, description and image strings, all defaulting
 * empty.
 */
package kr.co.belrato.core.model.dto.activities.tours

import java.io.Serializable

data class JalvaNexDTO(
    val title: String = "",
    val activityTime: String = "",
    val description: String = "",
    val images: List<String> = listOf(),
) : Serializable
