/*
 * Maps a goods taxonomy's type string to the drawable resource id of its icon, or to null for any
 * type not listed. The object gives the same mapping through a plain function.
 */
package app.goods.taxonomy

import app.res.DrawableIds
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO

/**
 * Matching compares the exact string, so "Language" or an unknown type gives null.
 */
fun GoodsDetailDTO.Taxonomy.mapTaxonomyToIcon(): Int? =
    when (this.type) {
        "language" -> DrawableIds.icLanguage
        "cancellation" -> DrawableIds.icCancellation
        "pickup" -> DrawableIds.icPickup
        "min_person" -> DrawableIds.icMinPerson
        "ticket_type" -> DrawableIds.icTicketType
        "runtime" -> DrawableIds.icRuntime
        "ticket_vaild_type" -> DrawableIds.icTicketValidType
        "confirm_time" -> DrawableIds.icConfirmTime
        else -> null
    }

/** [mapTaxonomyToIcon] for callers that pass the taxonomy as an argument. */
object TaxonomyMapper {
    fun mapTaxonomyToIcon(taxonomy: GoodsDetailDTO.Taxonomy): Int? = taxonomy.mapTaxonomyToIcon()
}
