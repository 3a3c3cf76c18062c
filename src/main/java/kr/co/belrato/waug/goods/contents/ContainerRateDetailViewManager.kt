/*
 * Shows up to three rating averages, each as a circular progress view with a value and name, and
 * hides the section when there are none.
 */
package kr.co.belrato.waug.goods.contents

import android.view.View
import databinding.RateCircleProgressBinding
import databinding.RateDetailBinding
import kr.co.belrato.core.data.model.response.comments.details.CommentDetailRateDTO

internal fun RateDetailBinding.initView(list: List<CommentDetailRateDTO>) {
    if (list.isEmpty()) {
        root.visibility = View.GONE
        return
    }

    // Entries past index 2 are ignored. With fewer than three, the unused progress views are left
    // as they were.
    list.forEachIndexed { index, dto ->
        when (index) {
            0 -> rateCircleProgress1.initView(dto)
            1 -> rateCircleProgress2.initView(dto)
            2 -> rateCircleProgress3.initView(dto)
        }
    }
}

fun RateCircleProgressBinding.initView(commentDetailRate: CommentDetailRateDTO) {
    progressBar.setProgress(commentDetailRate.avg)
    // One decimal in the default locale. For example, 4.26 gives "4.3", and some locales use a
    // comma instead of a point.
    valueText.text = String.format("%.1f", commentDetailRate.avg)
    nameText.text = commentDetailRate.name
}
