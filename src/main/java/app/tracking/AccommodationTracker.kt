/*
 * Sends one accommodation view to several analytics backends. The sender takes a MarketingData
 * snapshot and reports it to the ad tracker, Facebook shop events, the analytics logger, Braze and
 * finally a product-view event. The outer class only holds one sender and one ContentEvents
 * instance, and the sender keeps no fields of its own.
 */
package app.tracking

import ads.AdTracker
import android.content.Context
import app.analytics.EventTracker
import app.analytics.events.ContentEvents
import app.analytics3.FacebookTracker
import app.braze.BrazeAnalytics
import analytics.AnalyticsLogger

class AccommodationTracker {
    /**
     * Most fields are forwarded unchanged. Where a backend needs another type, the sender converts
     * ids to strings or doubles.
     */
    data class MarketingData(
        val type: String,
        val accommodationId: Long,
        val accommodationName: String,
        val checkInDate: String,
        val checkOutDate: String,
        val categoryId: Long,
        val categoryName: String,
        val areaIds: List<Long>,
        val areaNames: List<String>,
        val roomCounts: Int,
        val adultCounts: Int,
        val childrenCounts: Int,
        val currency: String,
        val isLogin: Boolean
    )

    class AccommodationSender {
        fun send(context: Context, data: MarketingData) {
            AdTracker.AdEvents.viewContent(data.type, data.accommodationId)
            FacebookTracker.ShopEvents.logContentView(
                context,
                data.type,
                data.accommodationId,
                data.currency
            )
            // The logger takes the accommodation and category ids as strings and the area ids as a
            // Double array, so areaIds [12, 40] become [12.0, 40.0]. Area names are sent as a
            // parallel array in the same order.
            AnalyticsLogger.client().trackAccommodationCategory(
                accommodationId = data.accommodationId.toString(),
                accommodationName = data.accommodationName,
                categoryId = data.categoryId.toString(),
                categoryName = data.categoryName,
                adultCount = data.adultCounts,
                areaId = data.areaIds.map { it.toDouble() }.toTypedArray(),
                areaName = data.areaNames.toTypedArray(),
                checkInDate = data.checkInDate,
                checkOutDate = data.checkOutDate,
                childrenCount = data.childrenCounts,
                isMember = data.isLogin,
                roomCount = data.roomCounts
            )
            // Unlike the logger call above, Braze receives the raw Long ids and the original
            // lists.
            BrazeAnalytics.instance.logAccommodationDetail(
                accommodationCode = data.accommodationId,
                accommodationName = data.accommodationName,
                checkInDate = data.checkInDate,
                checkOutDate = data.checkOutDate,
                categoryId = data.categoryId,
                categoryName = data.categoryName,
                areaNames = data.areaNames,
                areaIds = data.areaIds,
                roomCounts = data.roomCounts,
                adultCounts = data.adultCounts,
                childrenCounts = data.childrenCounts,
                isLogin = data.isLogin
            )
            // The product type is always the literal "accommodation", and the id is sent as its
            // decimal string.
            EventTracker.trackProductViewed("accommodation", data.accommodationId.toString())
        }
    }

    /**
     * The sender does not use the logger below.
     */
    val sender = AccommodationSender()
    val logger = ContentEvents()
}
