package analytics

/** The kind of product an analytics event is about, as the section events report it. */
typealias AnalyticsItemType = SectionClickEvent.ProductType
