package activity

/**
 * Reuses the shared description type, unlike SectionMagazineActivityCardViewData.
 */
data class ActivityExclusiveCardViewData(
    val id: Long,
    val image: String,
    val videoFileUrl: String,
    val isBrandOriginals: Boolean,
    val isBrandExperience: Boolean,
    val description: ActivityCardDescriptionViewData,
)
