package analytics

/** The older screens name the product kind of an item click as a member of this class. */
class AnalyticsItem {
    typealias AnalyticsItemType = SectionClickEvent.ProductType
}
