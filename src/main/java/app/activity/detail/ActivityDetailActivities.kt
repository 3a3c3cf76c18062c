package app.activity.detail

/**
 * Elements are untyped, so consumers must check each item's type before use.
 */
class ActivityDetailActivities constructor(
    val title : String ,
    val activities: List<Any>
)
