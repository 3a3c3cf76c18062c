package analytics

// The older special page's logging calls, through the logger's banner and section events.

/** A banner of the banner group [bannerCode] named [bannerName] was tapped. */
fun AnalyticsLogger.sendBannerClick(bannerCode: String, bannerName: String) =
    trackBannerClick(bannerCode, bannerName, null)

/** The link ("more") of the section [sectionCode] named [sectionName] was tapped. */
fun AnalyticsLogger.sendLinkClick(sectionCode: String, sectionName: String) =
    trackSectionClick(sectionName, null, null, sectionCode)

/** The item [itemId] named [itemName] in the section [sectionCode] named [sectionName] was tapped. */
fun AnalyticsLogger.sendItemClick(
    sectionCode: String,
    sectionName: String,
    itemId: Double,
    itemName: String,
    itemType: AnalyticsItemType
) = trackSectionProductClick(
    itemId.toLong().toString(), itemName, sectionName, null, null,
    id = itemId, name = itemName, productType = itemType, sectionCode = sectionCode
)
