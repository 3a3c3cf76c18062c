/*
 * Wraps the view model's comment-likes request as a (Long, Boolean) -> Unit callback, passing the
 * id and liked flag through unchanged.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel

class CommentLikesAdapter(private val viewModel: AccommodationDetailViewModel) : (Long, Boolean) -> Unit {
    override fun invoke(id: Long, isLiked: Boolean) {
        viewModel.requestCommentLikes(id, isLiked)
    }
}
