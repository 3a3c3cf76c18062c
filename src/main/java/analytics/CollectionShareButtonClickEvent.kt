package analytics

import a6.a_2

/**
 * event_name:page_view_collection_click_share_button
 *
 * パラメータ
 * @property document_id ドキュメントID
 */
class CollectionShareButtonClickEvent() : a_2() {
    /**
     * The document id is required and always sent as the only pair.
     */
    constructor(documentId: String) : this() {
        K0("page_view_collection_click_share_button")
        J0(Ke.V_2.n("document_id" to documentId))
    }
}
