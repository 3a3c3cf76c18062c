package helpers

import app.goods.taxonomy.mapTaxonomyToIcon
import kr.co.belrato.core.data.model.response.activities.details.ActivityDetailTaxonomyDTO
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO

/** The icon of a goods info row, by the taxonomy's type; null for a type without one. */
fun iconResId(info: ActivityDetailTaxonomyDTO): Int? =
    GoodsDetailDTO.Taxonomy(type = info.type, value = info.value).mapTaxonomyToIcon()
