package searchitems

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO

/** A row of the accommodation (Waus) search list; each kind has its own delegate. */
sealed class ContentItem

/** The title row above the popular areas. */
class HeaderContentItem : ContentItem()

/** The "nothing found" row shown above the popular areas when a keyword search failed. */
class EmptyContentItem : ContentItem()

/**
 * An area row. [isNeedSeparate] marks the last row of its section; the row shows its badge view
 * as the section's end mark.
 */
data class AreaContentItem(
    val area: AccommodationAreaDTO,
    val isNeedSeparate: Boolean = false
) : ContentItem() {
    val hasBadge: Boolean
        get() = isNeedSeparate
}

/** An accommodation row; [isNeedSeparate] as for [AreaContentItem]. */
data class AccommodationContentItem(
    val accommodation: AccommodationDTO,
    val isNeedSeparate: Boolean = false
) : ContentItem() {
    val hasBadge: Boolean
        get() = isNeedSeparate
}
