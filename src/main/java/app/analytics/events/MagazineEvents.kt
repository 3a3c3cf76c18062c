/*
 * Sends magazine views, section views and section clicks to the shared AnalyticsLogger. Long ids
 * become Strings, and optional area or region ids become Doubles.
 */
package app.analytics.events

import analytics.AnalyticsLogger
import analytics.SectionClickEvent

class MagazineEvents {
    fun logMagazineView(
        magazineId: Long,
        magazineName: String,
        areaTagId: Long? = null,
        areaTagTitle: String? = null
    ) {
        // A null areaTagId stays null through the safe call, and 12 becomes 12.0.
        AnalyticsLogger.instance().trackMagazineView(
            magazineId.toString(),
            magazineName,
            areaTagId?.toDouble(),
            areaTagTitle
        )
    }

    fun logMagazineSection(sectionId: Long, magazineSectionName: String) {
        AnalyticsLogger.instance().trackMagazineSection(sectionId.toString(), magazineSectionName)
    }

    fun logMagazineSectionProductClick(
        sectionCode: String,
        sectionName: String,
        productType: SectionClickEvent.ProductType,
        productId: Long,
        productName: String,
        productRegionId: Long? = null,
        productRegionTitle: String? = null
    ) {
        // productType and sectionCode are passed by name and the rest by position, so their place
        // in the logger's parameter list does not matter for them.
        AnalyticsLogger.instance().trackSectionProductClick(
            productId.toString(),
            productName,
            sectionName,
            productRegionId?.toDouble(),
            productRegionTitle,
            productType = productType,
            sectionCode = sectionCode
        )
    }

    fun logMagazineSectionClick(
        sectionCode: String,
        sectionName: String,
        areaTagId: Long? = null,
        areaTagTitle: String? = null
    ) {
        // sectionCode is passed last here, and no product fields are included.
        AnalyticsLogger.instance().trackSectionClick(
            sectionName,
            areaTagId?.toDouble(),
            areaTagTitle,
            sectionCode
        )
    }
}
