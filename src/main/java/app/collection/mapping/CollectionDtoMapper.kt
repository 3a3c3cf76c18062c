/*
 * Extension mapper that copies a CollectionDTO's documentId, name, image and count field by field
 * into a new CollectionItem.Card.
 */
package app.collection.mapping

import app.ui.action.Action2 as CollectionItem
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.CollectionDTO

fun CollectionDTO.toCollectionItem(): CollectionItem.Card =
    CollectionItem.Card(
        documentId = this@toCollectionItem.documentId,
        name = this@toCollectionItem.name,
        image = this@toCollectionItem.image,
        count = this@toCollectionItem.count
    )
