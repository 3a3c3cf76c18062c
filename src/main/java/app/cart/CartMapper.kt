/*
 * Turns a cart entry's untyped goodsOption map into a typed order item. Each function serializes
 * the map back to JSON with Moshi and parses that JSON as an activity or renbevan option DTO. It
 * then builds the item from the cart's id and orderable flag plus the parsed goods.
 */
package app.cart

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import android.content.Context
import app.booking.mapping.fromCartGoods as toActivityInfo
import app.booking.mapping.fromCartGoods as toRenbevanInfo
import app.order4.OrderItem
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import kr.co.belrato.core.model.dto.carts.CartDTO
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByActivityDTO
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByRenbevanDTO

/**
 * Yields null when the parse throws, fromJson returns null, or the parsed DTO has no orderGoods.
 */
fun CartDTO.toActivityItem(context: Context): OrderItem.ActivityItem? {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    // Only the serialize-and-parse step is guarded; an exception from toActivityInfo below still
    // reaches the caller.
    return runCatching {
            // goodsOption 맵을 JSON으로 다시 직렬화한 뒤 DTO로 파싱
            val json = moshi.adapter<Map<String, Any>>().toJson(goodsOption)
            moshi.adapter<CartGoodsOptionByActivityDTO>().fromJson(json)
        }
            .getOrNull()?.orderGoods
            ?.let { goods ->
                OrderItem.ActivityItem(this.id, this.orderable, goods.goodsId, goods.toActivityInfo(context))
            }
}


/**
 * Returns null on any parse failure, or when toRenbevanInfo yields null; that return exits the whole
 * function.
 */
fun CartDTO.toRenbevanItem(context: Context): OrderItem.RenbevanItem? {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    return runCatching {
                val json = moshi.adapter<Map<String, Any>>().toJson(goodsOption)

                    moshi.adapter<CartGoodsOptionByRenbevanDTO>().fromJson(json)
            }
            .getOrNull()
        ?.let { renbevanGoods ->

            val renbevanInfo = renbevanGoods.toRenbevanInfo(context) ?: return null
            OrderItem.RenbevanItem(
                cartId = this.id,
                orderable = this.orderable,
                paymentDeadline = renbevanGoods.paymentDeadline,
                renbevanInfo = renbevanInfo,

                promotionText = renbevanGoods.promotionText,
                areas = renbevanGoods.areas.map {
                    // Each area keeps only its id and title; an empty areas list gives an empty
                    // list, not null.
                    OrderItem.RenbevanItem.Area(it.id, it.title)
                }
            )
        }

}
