package events

import analytics.SectionClickEvent

/** Goods clicks as the special pages log them. */
object GoodsEvent {
    /** The kind of goods clicked, sent as the click event's product type. */
    enum class GoodsType(val productType: SectionClickEvent.ProductType) {
        ACTIVITY(SectionClickEvent.ProductType.ACTIVITY),
        ACCOMMODATION(SectionClickEvent.ProductType.ACCOMMODATION),
    }
}
