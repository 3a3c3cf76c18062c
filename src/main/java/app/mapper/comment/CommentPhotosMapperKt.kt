/*
 * Builds one photo review item per photo from the comment whose id matches the photo's commentId.
 * That comment goes through toCommentItem with isExpanded false, so no photo item is marked best.
 */
package app.mapper.comment

import android.content.Context
import app.booking.util.withOutsideParams
import kr.co.belrato.core.model.dto.comments.details.CommentsByPhotoDTO
import review.data.PhotoReviewViewData

// Photos whose comment is not in the list are skipped
fun CommentsByPhotoDTO.toCommentPhotos(
    context: Context
): List<PhotoReviewViewData> {
    // Each photo scans the comment list, and the first matching id wins.
    return photos.mapNotNull { photo ->
        val comment = comments
            .firstOrNull { it.id == photo.commentId }
            ?: return@mapNotNull null

        PhotoReviewViewData(
            image = photo.photoUrl.withOutsideParams(),
            photoOrder = photo.photoOrder,
            review = comment.toCommentItem(
                context = context,
                isExpanded = false
            )
        )
    }
}
