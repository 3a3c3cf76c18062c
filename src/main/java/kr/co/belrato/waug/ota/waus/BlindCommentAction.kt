/*
 * Shows the screen's progress bar, then asks the view model to blind the comment whose id was
 * captured at construction.
 */
package kr.co.belrato.waug.ota.waus

import databinding.AccommodationDetailBinding
import progress.ProgressBarUtil
import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel

class BlindCommentAction(
    private val binding: AccommodationDetailBinding,
    private val model: WausAccommodationDetailViewModel,
    private val commentId: Long
) : () -> Unit {
    override fun invoke() {
        ProgressBarUtil.setVisible(binding.progressBar, true)
        model.requestBlindComment(commentId)
    }
}
