package app.bestseller.mapper

import android.content.Context
import app.bestseller.view.ActivityBestSellerViewData
import app.goods.mapping.toListItem
import kr.co.belrato.core.model.dto.main.MainDTO

/**
 * Best-seller section of the main feed: one tab per category, its activities ranked in list order
 * from 1.
 */
object BestSellerMapper {

    /**
     * listingId is the area the section belongs to. viewAllType, when given (the area name on
     * home), goes before the section title.
     */
    fun toBestSellerSection(
        bestSeller: MainDTO.BestSeller,
        context: Context,
        listingId: Long,
        viewAllType: String?,
    ): ActivityBestSellerViewData =
        ActivityBestSellerViewData(
            title = viewAllType?.let { "$it ${bestSeller.title}" } ?: bestSeller.title,
            categories = bestSeller.contents.map { category ->
                ActivityBestSellerViewData.Category(
                    areaId = listingId,
                    id = category.categoryId,
                    name = category.categoryName,
                    activities = category.activities.mapIndexed { index, goods ->
                        goods.toListItem(context, index)
                    },
                )
            },
        )
}
