/*
 * Builds the exclusive-activities section from goods, under one fixed localized title, with one
 * summary per goods in list order.
 */
package app.goods.ui

import android.content.Context
import app.goods.mapping.toSummary
import app.res2.StringResources
import el.ActivityExclusiveViewData
import kr.co.belrato.core.model.dto.activities.GoodsDTO

fun List<GoodsDTO>.toTalmeLia(
    context: Context,
): ActivityExclusiveViewData {
    val title = context.getString(StringResources.explore_category_experience_title)
    val items = map { it.toSummary(context) }

    return ActivityExclusiveViewData(title, items)
}
