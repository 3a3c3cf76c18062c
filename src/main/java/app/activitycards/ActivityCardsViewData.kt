package app.activitycards

/**
 * UI model for a titled collection of activity cards.
 */
data class ActivityCardsViewData(
  val title: String,
  val activities: List<Any>
)
