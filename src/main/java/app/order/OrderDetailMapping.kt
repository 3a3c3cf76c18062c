/*
 * Builds tracking content events from an order detail. Activities become one "activity" event
 * listing each goods id with its summed option counts, and each stay in waus counts as 1 in an
 * "accommodation" event.
 */
package app.order

import app.analytics3.ContentItem
import app.tracking.ContentTracker
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.model.dto.orders.v2.details.activities.ActivityBookingDTO

/**
 * OrderDetailDTO를 ContentEvent로 변환
 */
fun OrderDetailDTO.toBookingGroups(): List<ContentTracker.ContentEvent> {
    val contentEvents = mutableListOf<ContentTracker.ContentEvent>()

    // 액티비티
    if (hasActivities) {
        // A null activity falls back to a newly constructed ActivityBookingDTO instead of
        // throwing.
        val items = (activity ?: ActivityBookingDTO())
            .orderGoods
            .map { ContentItem(it.goodsId, it.orderOptions.sumOf { option -> option.goodsOptionCount }) }
        contentEvents.add(ContentTracker.ContentEvent("activity", items))
    }

    // 숙소
    if (hasWaus) {
        val items = waus.map { ContentItem(it.accommodation.id, 1) }
        contentEvents.add(ContentTracker.ContentEvent("accommodation", items))
    }

    // The result is empty when neither flag is set.
    return contentEvents
}
