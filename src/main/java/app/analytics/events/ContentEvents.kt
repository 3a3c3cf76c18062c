/*
 * Relays content and document views to the shared AnalyticsLogger without changing any value.
 */
package app.analytics.events

import analytics.AnalyticsLogger
import analytics.ShareButtonClickEvent

class ContentEvents {
    fun logContentView(
        productType: ShareButtonClickEvent.ShareContentType,
        contentId: String,
        contentName: String,
        areaTagIds: Array<Double>? = null,
        areaTagTitles: Array<String>? = null
    ) {
        // The logger takes the id and name first and the product type last; the area arrays may be
        // null and are passed as given.
        AnalyticsLogger.instance()
            .trackContentView(contentId, contentName, areaTagIds, areaTagTitles, productType)
    }

    fun logDocumentView(documentId: String) {
        AnalyticsLogger.instance().trackDocumentView(documentId)
    }
}
