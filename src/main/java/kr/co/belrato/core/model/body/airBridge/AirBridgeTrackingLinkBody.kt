/*
 * Describes a tracking-link request made of a channel, an optional deeplink, per-platform fallback
 * paths, a re-engagement flag and a crawl tag. The companion's getShareBody builds one from just a
 * channel, a deeplink and a single desktop URL.
 */
package kr.co.belrato.core.model.body.airBridge

data class AirBridgeTrackingLinkBody(
    val channel: String,
    val deeplinkUrl: String?,
    val fallbackPaths: FallbackPaths,
    val isReengagement: String,
    val ogTag: OgTag,
) {
    data class FallbackPaths(
        val android: String,
        val desktop: String,
        val ios: String,
    )

    data class OgTag(
        val websiteCrawl: String,
    )

    companion object {
        const val TYPE_SHARE = "share"
        const val TYPE_ADD_CALENDAR = "add_calendar"

        /**
         * The one desktop URL fills all three fallback paths, re-engagement is fixed to "OFF" and
         * the crawl tag to "desktop", while deeplinkUrl may stay null.
         */
        fun getShareBody(
            channel: String,
            deeplinkUrl: String?,
            desktop: String,
        ): AirBridgeTrackingLinkBody {
            return AirBridgeTrackingLinkBody(
                channel = channel,
                deeplinkUrl = deeplinkUrl,
                fallbackPaths = FallbackPaths(
                    android = desktop,
                    desktop = desktop,
                    ios = desktop,
                ),
                isReengagement = "OFF",
                ogTag = OgTag("desktop")
            )
        }
    }
}
