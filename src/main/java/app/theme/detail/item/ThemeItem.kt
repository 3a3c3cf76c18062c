package app.theme.detail.item

import accommodation.AccommodationCardViewData
import activity.ActivityCardViewData
import app.section.SectionViewData

/**
 * One block of a theme's detail page, in the order the page shows them: the header first, then
 * either titled sections (when the theme has both goods and accommodations) or a plain list of
 * goods or of accommodations.
 */
sealed class ThemeItem {
    data class Header(
        val title: String,
        val subTitle: String,
    ) : ThemeItem()

    data class Section(
        val section: SectionViewData,
    ) : ThemeItem()

    data class Goods(
        val goods: List<ActivityCardViewData>,
    ) : ThemeItem()

    data class Accommodations(
        val accommodations: List<AccommodationCardViewData>,
    ) : ThemeItem()
}
