/*
 * Builds an add-to-collection event whose five required arguments all become properties, with the
 * item category enum sent as its value string.
 */
package analytics

import tracking.ClickEventBase

class AddToCollectionEvent() : ClickEventBase() {

    constructor(
        collectionId: String,
        collectionName: String,
        itemCategory: AddToCollectionItemCategory,
        itemId: Double,
        itemName: String,
    ) : this() {
        setEventName("add_to_collection")

        // All five arguments are non-null, so every key is always present, in the same order as
        // the parameters.
        val paramsList = mutableListOf<Pair<String, Any?>>()
        paramsList += ("collection_id" to collectionId)
        paramsList += ("collection_name" to collectionName)
        // The enum's value string is sent, e.g. ACCOMMODATION becomes accommodation.
        paramsList += ("item_category" to itemCategory.value)
        paramsList += ("item_id" to itemId)
        paramsList += ("item_name" to itemName)

        setEventProperties(mutableMapOf(*paramsList.toTypedArray()))
    }

    enum class AddToCollectionItemCategory(val value: String) {
        ACTIVITY("activity"),
        ACCOMMODATION("accommodation"),
        MAGAZINE("magazine")
    }
}
