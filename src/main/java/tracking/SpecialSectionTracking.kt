package tracking

import analytics.AnalyticsLogger
import events.GoodsEvent
import logging.logItemClick
import logging.logSectionClick as logSectionLinkClick

// Clicks in the goods sections of a special page, as the special main screen names them.
// [sectionCode] is the page's goods-section code, [sectionName] the section shown.

/** The section's own link (its "more" button). */
fun AnalyticsLogger.logSectionClick(sectionCode: String, sectionName: String) =
    logSectionLinkClick(sectionCode, sectionName)

/** One goods (activity or accommodation) of a section. */
fun AnalyticsLogger.logGoodsClick(
    sectionCode: String,
    sectionName: String,
    goodsType: GoodsEvent.GoodsType,
    goodsId: Long,
    goodsName: String,
) = logItemClick(sectionCode, sectionName, goodsType.productType, goodsId, goodsName)
