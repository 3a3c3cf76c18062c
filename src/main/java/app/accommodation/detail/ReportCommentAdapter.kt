/*
 * Wraps the view model's report-comment request as a (Long) -> Unit callback that forwards the id
 * unchanged.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel

class ReportCommentAdapter(private val viewModel: AccommodationDetailViewModel) : (Long) -> Unit {
    override fun invoke(reportId: Long) {
        viewModel.requestReportComment(reportId)
    }
}
