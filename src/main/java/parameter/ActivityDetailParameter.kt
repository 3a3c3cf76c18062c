package parameter

import app.activity.detail.ActivityDetailViewData
import java.io.Serializable

/**
 * Opens the detail page of an activity offered in a combination, with the detail already loaded.
 * It travels in an Intent extra, so it is Serializable.
 */
data class ActivityDetailParameter(
    val activityDetail: ActivityDetailViewData
) : Serializable
