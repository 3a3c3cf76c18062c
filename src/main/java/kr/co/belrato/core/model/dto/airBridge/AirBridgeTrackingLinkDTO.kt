/*
 * Parses a tracking-link response nested as data, trackingLink, link; no field has a default, so a
 * missing key makes Moshi fail.
 */
package kr.co.belrato.core.model.dto.airBridge

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AirBridgeTrackingLinkDTO(
    val data: Data,
    val resultMessage: String
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        val trackingLink: TrackingLink
    ) {
        @JsonClass(generateAdapter = true)
        data class TrackingLink(
            val channelType: String,
            val id: Int,
            val link: Link,
            val shortId: String,
            val shortUrl: String,
            val trackingTemplateId: String
        ) {
            /**
             * Only click is read; Moshi skips any other keys under link.
             */
            @JsonClass(generateAdapter = true)
            data class Link(
                val click: String
            )
        }
    }
}
