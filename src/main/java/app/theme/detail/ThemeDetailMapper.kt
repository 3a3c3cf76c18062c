/*
 * Turns a theme detail into an ordered list of ThemeItems. A header built from the title and
 * subtitle always comes first. The content after it depends on which of the goods and
 * accommodations lists are non-empty.
 */
package app.theme.detail

import android.content.Context
import app.accommodation.ui.toListItem
import app.section.SectionViewData
import app.goods.mapping.GoodsDetailMapper
import app.resources.R
import app.theme.detail.item.ThemeItem
import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.model.dto.themes.ThemeDetailDTO

fun ThemeDetailDTO.buildThemeItems(
    context: Context,
): List<ThemeItem> = buildList {
    add(
        ThemeItem.Header(
            title = this@buildThemeItems.title,
            subTitle = this@buildThemeItems.subTitle
        )
    )

    // Branches are tested in order, so at most one runs. With both lists empty, only the header is
    // returned.
    when {
        // When both lists have entries, accommodations come first as a titled section with prices
        // and extra tags off, then goods follow in their own section. Each list fills a different
        // item slot of SectionViewData.
        goods.isNotEmpty() && accommodations.isNotEmpty() -> {
            add(
                ThemeItem.Section(
                    SectionViewData(
                        context.getString(R.string.stay_reservation),
                        "",
                        emptyList(),
                        accommodations.map { acc: AccommodationDTO ->
                            acc.toListItem(context, usePrice = false, displayExtraTags = false)
                        },
                    )
                )
            )
            add(
                ThemeItem.Section(
                    SectionViewData(
                        context.getString(R.string.premium_service_category),
                        "",
                        goods.map { g: GoodsDTO ->
                            GoodsDetailMapper.toDetail(g,context)
                        },
                        emptyList(),
                    )
                )
            )
        }

        // Goods alone appear as a plain ThemeItem.Goods with no section title.
        goods.isNotEmpty() -> {
            add(
                ThemeItem.Goods(
                    goods.map { g: GoodsDTO -> GoodsDetailMapper.toDetail(g,context) }
                )
            )
        }

        // Reached only when goods is empty; accommodations keep the default extra-tags setting here.
        accommodations.isNotEmpty() -> {
            // Example: zero goods and three accommodations yield two items, the header and one
            // Accommodations item holding three rows.
            add(
                ThemeItem.Accommodations(
                    accommodations.map { acc: AccommodationDTO ->
                        acc.toListItem(context, usePrice = false)
                    }
                )
            )
        }
    }
}
