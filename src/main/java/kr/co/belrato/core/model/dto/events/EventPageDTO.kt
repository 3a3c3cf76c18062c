/*
 * Page title and contentMo text decoded from JSON, each empty when its key is absent.
 */
package kr.co.belrato.core.model.dto.events

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventPageDTO(
    val title: String = "",

    val contentMo: String = "",
)
