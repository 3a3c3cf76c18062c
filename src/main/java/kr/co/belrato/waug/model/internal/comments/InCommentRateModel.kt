/*
 * Holds an average rating, a count-per-score map and per-item averages, and maps the average to a
 * localized message.
 */
package kr.co.belrato.waug.model.internal.comments

import android.content.Context
import kr.co.belrato.waug.R

class InCommentRateModel {
    var rateAvg: Float = 0f
    val ratingMap = InCommentRatingMapModel()
    val detailRate = ArrayList<InCommentDetailRateModel>()

    fun getRateAvgMessage(context: Context): String {
        // Ranges share their ends and the first match wins, so 4.0 gives best and 3.0 gives good;
        // below 1.0 or above 5.0 gives an empty string.
        return when {
            this.rateAvg in 4.0..5.0 -> {
                context.getString(R.string.msg_rate_best)
            }
            this.rateAvg in 3.0..4.0 -> {
                context.getString(R.string.msg_rate_good)
            }
            this.rateAvg in 1.0..3.0 -> {
                context.getString(R.string.msg_rate_normal)
            }
            else -> ""
        }
    }
}
