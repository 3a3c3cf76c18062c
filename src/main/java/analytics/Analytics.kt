package analytics

/**
 * Screen-side analytics grouped by screen; each logs through the app's [AnalyticsLogger].
 */
object Analytics {

    /** The app's analytics logger, for screens that log through it directly. */
    fun get(): AnalyticsLogger = AnalyticsLogger.get()

    fun collection(): Collection = Collection

    /** The collection detail screen. */
    object Collection {
        /** The share button of the collection [documentId] was tapped. */
        fun logShare(documentId: String) {
            AnalyticsLogger.get().trackDocumentView(documentId)
        }
    }
}
