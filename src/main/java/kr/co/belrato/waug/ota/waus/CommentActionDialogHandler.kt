/*
 * Given a comment id, opens a bottom-sheet dialog on the activity's fragment manager. The dialog
 * is wired with a report action and a blind action, both bound to that id.
 */
package kr.co.belrato.waug.ota.waus

import databinding.AccommodationDetailBinding
import kr.co.belrato.waug.dialogs.bottomSheet.BottomSheetDialogs
import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel

class CommentActionDialogHandler(
    private val activity: WausAccommodationDetailActivity,
    private val model: WausAccommodationDetailViewModel,
    private val binding: AccommodationDetailBinding
) : (Long) -> Unit {
    override fun invoke(commentId: Long) {
        // A fresh pair of actions is built on every call, so each dialog acts only on its own
        // comment.
        BottomSheetDialogs.show(
            activity.supportFragmentManager,
            ReportCommentAction(model, commentId),
            BlindCommentAction(binding, model, commentId)
        )
    }
}
