package app.activity.detail

import activity.ActivityCardViewData

/**
 * One titled group of activity cards on the detail page.
 */
class ActivityDetailActivities constructor(
    val title : String ,
    val activities: List<ActivityCardViewData>
)
