/*
 * Models a located activity card as one immutable value extending BaseViewData: coordinates, a
 * nested Image with title and goods images, flags and badges, plus the shared description. Badges
 * default to an empty list, so callers may omit them.
 */
package activity

import base.BaseViewData
import java.time.LocalDateTime

data class ActivityCardViewData(
        val id: Long,
        val latitude: Double,
        val longitude: Double,
        val image: Image,
        val description: ActivityCardDescriptionViewData,
): BaseViewData() {

    data class Image(
        val id: Long,
        val titleImage: String,
        val goodsImages: List<String>,
        val isBrandOriginals: Boolean,
        val isBrandExperience: Boolean,
        val isComingSoon: Boolean,
        val isCertified: Boolean,
        val openDate: LocalDateTime?,
        val badges: List<Badge> = emptyList(),
    ) {
        data class Badge(
            val name: String,
            val iconUrl: String,
        )
    }
}
