/*
 * Turns banner impressions, clicks and screen events into calls on the shared AnalyticsLogger,
 * holding no state, so calls may come in any order. Ids are reshaped before sending: promotionId
 * becomes an Int, while orderNum, creativeId and the tab index become Strings. Price and currency
 * pass through unchanged, null included. The four promotion-based methods differ only in the
 * logger method they call and the BannerType they take.
 */
package app.analytics.events

import analytics.AdBannerT1ClickEvent
import analytics.AdBannerT1ImpressionEvent
import analytics.AdBannerT2ClickEvent
import analytics.AdBannerT2ImpressionEvent
import analytics.AnalyticsLogger
import analytics.BannerMoreClickEvent
import analytics.BannerV2ClickEvent

class BannerEvents {
    fun logBannerClick(
        promotionId: Long,
        orderNum: Int,
        creativeId: Long,
        bannerName: String,
        price: Double? = null,
        currencyCode: String? = null,
        bannerType: AdBannerT2ImpressionEvent.BannerType
    ) {
        // Long.toInt keeps only the low 32 bits, so a promotionId of 4294967297 arrives as 1; the
        // same narrowing happens in every promotion-based method here.
        AnalyticsLogger.instance().trackAdBannerSwipe(
            promotionId.toInt(),
            orderNum.toString(),
            creativeId.toString(),
            bannerName,
            price,
            currencyCode,
            bannerType
        )
    }

    fun logBannerImpression(
        promotionId: Long,
        orderNum: Int,
        creativeId: Long,
        bannerName: String,
        price: Double? = null,
        currencyCode: String? = null,
        bannerType: AdBannerT1ImpressionEvent.BannerType
    ) {
        AnalyticsLogger.instance().trackAdBannerView(
            promotionId.toInt(),
            orderNum.toString(),
            creativeId.toString(),
            bannerName,
            price,
            currencyCode,
            bannerType
        )
    }

    /**
     * Sends only the creative id as a String, the name and the screen type; no price, order or tab
     * data is included.
     */
    fun logScreenBannerView(screenType: BannerMoreClickEvent.BannerType, creativeId: Long, bannerName: String) {
        AnalyticsLogger.instance().trackBannerClick(creativeId.toString(), bannerName, screenType)
    }

    fun logScreenItemClick(
        screenType: BannerV2ClickEvent.BannerV2Type,
        selectedTabIndex: Int,
        creativeId: Long,
        bannerName: String,
        price: Double? = null,
        currencyCode: String? = null
    ) {
        // The tab index goes after price and currency and the screen type goes last; tab 0 is sent
        // as "0".
        AnalyticsLogger.instance().trackBannerView(
            creativeId.toString(),
            bannerName,
            price,
            currencyCode,
            selectedTabIndex.toString(),
            screenType
        )
    }

    fun logBannerExposure(
        promotionId: Long,
        orderNum: Int,
        creativeId: Long,
        bannerName: String,
        price: Double? = null,
        currencyCode: String? = null,
        bannerType: AdBannerT2ClickEvent.BannerType
    ) {
        // Same arguments and order as logBannerClick, but routed to trackAdBannerClose with an
        // AdBannerT2ClickEvent type.
        AnalyticsLogger.instance().trackAdBannerClose(
            promotionId.toInt(),
            orderNum.toString(),
            creativeId.toString(),
            bannerName,
            price,
            currencyCode,
            bannerType
        )
    }

    fun logBannerSelect(
        promotionId: Long,
        orderNum: Int,
        creativeId: Long,
        bannerName: String,
        price: Double? = null,
        currencyCode: String? = null,
        bannerType: AdBannerT1ClickEvent.BannerType
    ) {
        // Same arguments again, routed to trackAdBannerClick with an AdBannerT1ClickEvent type.
        AnalyticsLogger.instance().trackAdBannerClick(
            promotionId.toInt(),
            orderNum.toString(),
            creativeId.toString(),
            bannerName,
            price,
            currencyCode,
            bannerType
        )
    }
}
