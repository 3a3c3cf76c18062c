package activity

/**
 * A recently viewed activity as the recent-activities bar shows it: its image and its title.
 */
data class ActivityItem(
    val img: String,
    val title: String,
)
