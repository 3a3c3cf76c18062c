/*
 * Request body for an AirBridge tracking link; getShareBody builds the share-channel form, with
 * re-engagement "OFF" and ogTag websiteCrawl set to "desktop".
 */
package kr.co.belrato.core.data.model.request.airBridge

data class AirBridgeTrackingLinkBody(
    val channel: String,
    val deeplinkUrl: String?,
    val fallbackPaths: FallbackPaths,
    val isReengagement: String,
    val ogTag: OgTag
) {
    data class FallbackPaths(
        val android: String,
        val desktop: String,
        val ios: String
    )

    data class OgTag(
        val websiteCrawl: String
    )

    companion object {
        fun getShareBody(deeplinkUrl: String?, desktop: String) =
            AirBridgeTrackingLinkBody(
                channel = "share",
                deeplinkUrl = deeplinkUrl,
                fallbackPaths = FallbackPaths(if (deeplinkUrl == null) desktop else "google-play", desktop, if (deeplinkUrl == null) desktop else "itunes-appstore"),
                isReengagement = "OFF",
                ogTag = OgTag("desktop")
            )
    }
}
