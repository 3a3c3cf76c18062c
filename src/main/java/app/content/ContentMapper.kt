/*
 * Converts a Firestore content record into collection view data, keeping both the document id and
 * the record's id. The raw type string is matched by exact equality against the CollectionType
 * values to pick a category, and the same match decides whether the item is enabled.
 */
package app.content

import app.collection.item.ContentViewData
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.ContentDTO
import app.collection.CollectionCategory
import app.collection.CollectionType
import java.util.Locale

/**
 * The document id and the DTO's own id are both kept. Unknown type values map to Unknown and
 * are never enabled.
 */
internal fun ContentDTO.toContent(): ContentViewData =
    ContentViewData(
        documentId = documentId,
        id = id,
        image = image,
        title = title,
        type = if (type == CollectionType.TYPE_ACTIVITY.value) CollectionCategory.Activity
        else if (type == CollectionType.TYPE_ACCOMMODATION.value) CollectionCategory.Accommodation
        else if (type == CollectionType.TYPE_MAGAZINE.value) CollectionCategory.Magazine
        else CollectionCategory.Unknown,
        isEnable = when (type) {
            CollectionType.TYPE_ACTIVITY.value -> {
                true
            }

            CollectionType.TYPE_ACCOMMODATION.value -> {
                // Enabled only when the default locale's language is Korean; the region is not
                // compared.
                Locale.getDefault().language == Locale.KOREA.language
            }

            CollectionType.TYPE_MAGAZINE.value -> {
                true
            }

            else -> false
        },
    )
