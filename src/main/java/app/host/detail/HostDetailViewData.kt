/*
 * Holds what the host detail screen shows: host name, great-host flag, image, origin text, review
 * rating summary, activity cards, and a nested HostInfo.
 */
package app.host.detail

import activity.ActivityCardViewData
import review.data.ReviewsSummaryViewData

data class HostDetailViewData(
    val hostName: String,
    val isGreatHost: Boolean,
    val hostImg: String,
    val hostInfoFrom: String,
    val reviews: ReviewsSummaryViewData.Rate,
    val activities: List<ActivityCardViewData>,
    val hostInfo: HostInfo
) {
    /**
     * Business contact details, including their own hostName copy.
     */
    data class HostInfo(
        val hostName: String,
        val ceoName: String,
        val hostPhone: String,
        val hostEmail: String,
        val address: String
    )
}
