package bestsellermapper

import android.content.Context
import app.bestseller.view.ActivityBestSellerViewData
import app.goods.mapping.toListItem
import kr.co.belrato.core.model.dto.areas.AreaBestSellerDTO
import resources.R

/**
 * Best-seller ranking of one area: one tab per category, its activities ranked in list order
 * from 1. The area answer carries no title of its own, so the ranking title is used.
 */
fun toAreaBestSellerSection(
    bestSeller: AreaBestSellerDTO,
    context: Context,
    areaId: Long,
): ActivityBestSellerViewData =
    ActivityBestSellerViewData(
        title = context.getString(R.string.ranks_title),
        categories = bestSeller.contents.map { category ->
            ActivityBestSellerViewData.Category(
                areaId = areaId,
                id = category.categoryId,
                name = category.categoryName,
                activities = category.activities.mapIndexed { index, goods ->
                    goods.toListItem(context, index)
                },
            )
        },
    )
