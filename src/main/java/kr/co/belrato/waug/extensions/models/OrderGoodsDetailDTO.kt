/*
 * Display helpers for an order detail response. They turn coordinate strings into a LatLng, format
 * an option category's count with or without its title, and format the order date with a localized
 * pattern.
 */
package kr.co.belrato.waug.extensions.models

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDate
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsDetailDTO
import kr.co.belrato.waug.R.string as StringRes

val OrderGoodsDetailDTO.Goods.latLng: LatLng? get() {
    return if (latitude.isNotEmpty() && longitude.isNotEmpty()) {
        // Both strings must be non-empty, and a value that does not parse as a Double yields null
        // through runCatching instead of throwing.
        runCatching {
            LatLng(latitude.toDouble(), longitude.toDouble())
        }.getOrNull()
    } else {
        null
    }
}

fun OrderGoodsDetailDTO.OrderOption.OptionCategory.getOptionCategoryText(context: Context): String {
    // When the title is empty, only the count text is shown, without the "title : " prefix.
    return if (title.isNotEmpty()) {
        "$title : ${context.getString(StringRes.term_count, count)}"
    } else {
        context.getString(StringRes.term_count, count)
    }
}

fun OrderGoodsDetailDTO.getOrderDateText(context: Context): String {
    // orderDate must be ISO yyyy-MM-dd text, or LocalDate.parse throws.
    val date = LocalDate.parse(orderDate)
    val pattern = context.getString(StringRes.year_dot_month_dot_date)
    return DateTimeUtils.format(date, pattern)
}
