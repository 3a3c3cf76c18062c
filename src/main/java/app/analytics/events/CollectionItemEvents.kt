/*
 * Maps the app's collection type to the analytics category enum, then logs the collection item
 * click through the shared AnalyticsLogger with the other values unchanged.
 */
package app.analytics.events

import analytics.AddToCollectionEvent
import analytics.AnalyticsLogger
import app.collection.CollectionType

class CollectionItemEvents {
    fun logCollectionItemView(
        collectionId: String,
        collectionName: String,
        itemCategory: CollectionType,
        collectionItemId: Long,
        itemName: String
    ) {
        // The when is an expression with no else branch, so adding a CollectionType value stops
        // compilation until it is given a category here.
        val addToCollectionCategory = when (itemCategory) {
            CollectionType.TYPE_ACTIVITY -> AddToCollectionEvent.AddToCollectionItemCategory.ACTIVITY
            CollectionType.TYPE_ACCOMMODATION -> AddToCollectionEvent.AddToCollectionItemCategory.ACCOMMODATION
            CollectionType.TYPE_MAGAZINE -> AddToCollectionEvent.AddToCollectionItemCategory.MAGAZINE
        }
        AnalyticsLogger.instance().trackCollectionItemClick(
            collectionId,
            collectionName,
            addToCollectionCategory,
            collectionItemId,
            itemName
        )
    }
}
