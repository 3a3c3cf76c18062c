/*
 * Nested immutable response model holding a tracking link's ids, channel, template id and short
 * URL, plus a result message. Link carries only the click URL.
 */
package kr.co.belrato.core.data.model.response.airBridge

data class AirBridgeTrackingLinkDTO(
    val data: Data,
    val resultMessage: String,
) {
    data class Data(
        val trackingLink: TrackingLink,
    ) {
        data class TrackingLink(
            val channelType: String,
            val id: Int,
            val link: Link,
            val shortId: String,
            val shortUrl: String,
            val trackingTemplateId: String,
        ) {
            data class Link(
                val click: String,
            )
        }
    }
}
