/*
 * Data for one content item that can be added to collections.
 */
package collection

import app.collection.CollectionType

data class CollectionContent(
    val id: Long,
    val type: CollectionType,
    val image: String,
    val title: String
)
