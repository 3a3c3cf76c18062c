package tracking

import analytics.AnalyticsLogger
import analytics.SectionClickEvent
import logging.logItemClick
import logging.logSectionClick

// Clicks in the goods sections of a service main screen, as the accommodation main screen names
// them: the section's own link ("banner") and one product of a section.

/** The section's own link; [sectionCode] names the section list, e.g. "good_{code}_main". */
fun AnalyticsLogger.logBannerClick(sectionCode: String, sectionTitle: String) =
    logSectionClick(sectionCode, sectionTitle)

fun AnalyticsLogger.logProductClick(
    sectionCode: String,
    sectionTitle: String,
    productType: SectionClickEvent.ProductType,
    productId: Long,
    productName: String,
) = logItemClick(sectionCode, sectionTitle, productType, productId, productName)
