/*
 * Builds the tracking event for a tap on the share button of a collection. Its single property is
 * the document id, which is always present.
 */
package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_collection_click_share_button
 *
 * パラメータ
 * @property document_id ドキュメントID
 */
class CollectionShareButtonClickEvent() : ClickEventBase() {
    constructor(documentId: String) : this() {
        setEventName("page_view_collection_click_share_button")
        setEventProperties(mapOf("document_id" to documentId))
    }
}
