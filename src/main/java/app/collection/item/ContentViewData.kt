/*
 * Immutable value holding one collection entry's identifiers, image, title, category and enabled
 * flag.
 */
package app.collection.item

import app.collection.CollectionCategory

data class ContentViewData(
    val documentId: String,
    val id: Long,
    val image: String,
    val title: String,
    val type: CollectionCategory,
    val isEnable: Boolean
)
