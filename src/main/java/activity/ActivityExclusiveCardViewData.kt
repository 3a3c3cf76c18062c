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
) {
    /** The id, image and flags under the names the exclusive section view reads them by. */
    val goodsId: Long get() = id
    val imageFileUrl: String get() = image
    val showBadge: Boolean get() = isBrandOriginals
    val showLabel: Boolean get() = isBrandExperience

    /** The goods' classification: originals first, then experience, else none. */
    val goodsType: GoodsType
        get() = when {
            isBrandOriginals -> GoodsType.Originals
            isBrandExperience -> GoodsType.Experience
            else -> GoodsType.None
        }

    /** A classification with the code the server gives it. */
    enum class GoodsType(val code: String) {
        Originals("ORG"),
        Experience("EXP"),
        None(""),
    }
}
