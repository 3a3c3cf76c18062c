/*
 * Asks the view model to report the comment whose id was captured at construction.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel

class ReportCommentAction(
    private val model: WausAccommodationDetailViewModel,
    private val commentId: Long
) : () -> Unit {
    override fun invoke() {
        model.requestReportComment(commentId)
    }
}
