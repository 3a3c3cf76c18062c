package app.content

import app.collection.item.ContentViewData
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.ContentDTO
import app.collection.CollectionCategory
import app.core.collection.CollectionType
import java.util.Locale

/**
 * documentId becomes id, while the DTO's own id becomes contentId. Unknown type values map to
 * Unknown and are never complete.
 */
internal fun ContentDTO.toContent(): ContentViewData =
    ContentViewData(
        id = documentId,
        contentId = id,
        image = image,
        title = title,
        category = if (type == CollectionType.TYPE_ACTIVITY.value) CollectionCategory.Activity
        else if (type == CollectionType.TYPE_ACCOMMODATION.value) CollectionCategory.Accommodation
        else if (type == CollectionType.TYPE_MAGAZINE.value) CollectionCategory.Magazine
        else CollectionCategory.Unknown,
        isComplete = when (type) {
            CollectionType.TYPE_ACTIVITY.value -> {
                true
            }

            // Only the language is compared, so any Korean-language locale counts, whatever its
            // region.
            CollectionType.TYPE_ACCOMMODATION.value -> {
                Locale.getDefault().language == Locale.KOREA.language
            }

            CollectionType.TYPE_MAGAZINE.value -> {
                true
            }

            else -> false
        },
    )
