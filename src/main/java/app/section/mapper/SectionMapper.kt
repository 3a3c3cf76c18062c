/*
 * Maps two section records, a main-screen section and a general section, into the same
 * SectionViewData shape. Each keeps the title and url, maps every activity card through
 * GoodsDetailMapper and maps every accommodation through AccommodationFormatter with isSelected
 * false. The only difference is where the activity cards come from.
 */
package app.section.mapper

import android.content.Context
import app.accommodation.ui.AccommodationFormatter
import app.goods.mapping.GoodsDetailMapper
import app.section.SectionViewData
import kr.co.belrato.core.model.dto.main.MainDTO
import kr.co.belrato.core.model.dto.sections.SectionDTO

// ── 메인 섹션 → SectionViewData ─────────────────────────────────
fun MainDTO.ActivitiesSection.Section.toMainSectionModel(
    context: Context,
): SectionViewData {
    return SectionViewData(
        title = this.title,
        url = this.url,
        activities = this.activities.map { dto ->
            GoodsDetailMapper.toDetail(dto, context)
        },
        accommodations = this.accommodations.map { dto ->
            AccommodationFormatter.toListItem(dto, context, isSelected = false)
        }
    )
}

// ── 섹션 → SectionViewData ─────────────────────────────────
fun SectionDTO.toSectionModel(
    context: Context,
): SectionViewData {
    // Here the activity list is read from goodCards, whereas the main-screen section reads it from
    // activities.
    return SectionViewData(
        title = this.title,
        url = this.url,
        activities = this.goodCards.map { dto ->
            GoodsDetailMapper.toDetail(dto, context)
        },
        accommodations = this.accommodations.map { dto ->
            AccommodationFormatter.toListItem(dto, context, isSelected = false)
        }
    )
}
