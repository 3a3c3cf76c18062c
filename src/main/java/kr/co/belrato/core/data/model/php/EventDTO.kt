/*
 * Holds a title and a content string, both defaulting to empty strings.
 */
package kr.co.belrato.core.data.model.php

data class EventDTO(
    val title: String = "",
    val content: String = ""
)
