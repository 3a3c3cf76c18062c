package app.collection.mapping

import app.ui.action.CollectionItem
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.CollectionDTO

/**
 * Copies fields one to one, with documentId used as the card id.
 */
fun CollectionDTO.toCollectionItem(): CollectionItem.Card =
    CollectionItem.Card(
        id = this@toCollectionItem.documentId,
        title = this@toCollectionItem.name,
        thumbnailUrl = this@toCollectionItem.image,
        count = this@toCollectionItem.count
    )
