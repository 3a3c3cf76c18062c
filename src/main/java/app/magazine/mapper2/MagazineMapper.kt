/*
 * Turns a main-page magazine section into SectionMagazineViewData. A missing title, subtitle or
 * link becomes an empty string, and media stays null when it is absent. Absent activity or
 * accommodation lists become empty lists. Accommodations are mapped without using price, and any
 * that show a zero sale price are dropped.
 */
package app.magazine.mapper2

import android.content.Context
import app.accommodation.ui.toListItem
import app.booking.util.formatDecimalFlexible
import app.booking.util.withInsideParams
import app.booking.util.withYenSign
import app.goods.mapping.toMarker
import media.MediaViewData
import app.magazine.section.SectionMagazineViewData
import kr.co.belrato.core.model.dto.main.MainDTO

fun MainDTO.SectionMagazine.toMagazineSection(
    context: Context
): SectionMagazineViewData {

    val id = this.id
    val title = contents.title ?: ""
    val subTitle = contents.subTitle ?: ""
    val link = contents.link ?: ""
    // Video URLs pass through unchanged, and every other media type gets withInsideParams applied
    // to its URL.
    val media = contents.media?.let {
        MediaViewData(
            type = it.type,
            url = if (it.type == "video") it.url else it.url.withInsideParams()
        )
    }
    val activities = contents.activities?.map { activity ->
        activity.toMarker(context)
    } ?: emptyList()
    // The zero check compares strings: zero run through formatDecimalFlexible and withYenSign is
    // compared with the item's salePrice, so an item whose price is null is kept.
    val accommodations = contents.accommodations?.mapNotNull { accommodation ->
        val item = accommodation.toListItem(context, usePrice = false)
        // 판매가가 0인 숙소는 제외
        if (item.price?.salePrice == 0.0.formatDecimalFlexible().withYenSign()) null else item
    } ?: emptyList()

    return SectionMagazineViewData(
        id = id,
        title = title,
        subtitle = subTitle,
        link = link,
        media = media,
        activities = activities,
        accommodations = accommodations
    )
}
