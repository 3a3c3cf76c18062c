/*
 * Forwards a like request for one comment to the view model, scoped by the id of the accommodation
 * currently shown in the activity.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel

class CommentLikeHandler(
    private val model: WausAccommodationDetailViewModel,
    private val detailActivity: WausAccommodationDetailActivity
) : (CommentDTO) -> Unit {
    override fun invoke(comment: CommentDTO) {
        model.requestCommentLikes(detailActivity.accommodationDetail.id, comment)
    }
}
