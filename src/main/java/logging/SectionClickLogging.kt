package logging

import analytics.AnalyticsItemType
import analytics.AnalyticsLogger
import analytics.SectionClickEvent

// Clicks in the goods sections of the service main screens. [sectionCode] names the section list
// the screen loaded (e.g. "good_renbevan_main"), [sectionTitle] the section shown.

/** The section's own link (its "more" button). */
fun AnalyticsLogger.logSectionClick(sectionCode: String, sectionTitle: String) =
    trackSectionClick(sectionTitle, null, null, sectionCode)

/** One product (activity or accommodation) of a section. */
fun AnalyticsLogger.logItemClick(
    sectionCode: String,
    sectionTitle: String,
    itemType: SectionClickEvent.ProductType,
    itemId: Long,
    itemName: String,
) = trackSectionProductClick(
    productId = itemId.toString(),
    productName = itemName,
    sectionName = sectionTitle,
    areaId = null,
    areaName = null,
    id = itemId.toDouble(),
    name = itemName,
    productType = itemType,
    sectionCode = sectionCode,
)

/** One product of a section, with the id as the older screens pass it (a Double). */
fun AnalyticsLogger.logItemClick(
    sectionCode: String,
    sectionTitle: String,
    itemId: Double,
    itemName: String,
    itemType: AnalyticsItemType,
) = logItemClick(sectionCode, sectionTitle, itemType, itemId.toLong(), itemName)

/** A banner of the banner group [bannerGroupId] (e.g. "banner_renbevan_main"). */
fun AnalyticsLogger.logBannerClick(bannerGroupId: String, bannerName: String) =
    trackBannerClick(bannerGroupId, bannerName, null)
