/*
 * Holds the display data for a magazine detail screen: the article's fields, its area, and two
 * card sections for activities and accommodations.
 */
package magazine.detail

import activity.SectionMagazineActivityCardViewData
import accommodation.AccommodationCardViewData

/**
 * modDate is nullable while regDate is not, so callers must handle a missing modification date.
 */
data class MagazineDetailViewData(
    val areaId: Long,
    val areaName: String,
    val image: String,
    val title: String,
    val subTitle: String,
    val writer: String,
    val contents: String,
    val buttonText: String,
    val sectionTitle: String,
    val activities: MagazineDetailActivitiesViewData,
    val accommodations: MagazineDetailAccommodationsViewData,
    val regDate: String,
    val modDate: String?
) {
    /**
     * Activity cards with a show-more flag and its link.
     */
    data class MagazineDetailActivitiesViewData(
        val goods: List<SectionMagazineActivityCardViewData>,
        val isShowMore: Boolean,
        val link: String
    )

    /**
     * Accommodation cards with the same show-more flag and link pair.
     */
    data class MagazineDetailAccommodationsViewData(
        val goods: List<AccommodationCardViewData>,
        val isShowMore: Boolean,
        val link: String
    )
}
