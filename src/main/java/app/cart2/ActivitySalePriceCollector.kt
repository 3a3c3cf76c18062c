/*
 * Sums the sale prices of every order option across a cart list and emits one Double downstream
 * per list received. Each item's goodsOption is written back to JSON and read again as an activity
 * option. Any item that cannot be read adds nothing to the sum.
 */
package app.cart2

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.carts.CartDTO
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByActivityDTO
import kotlin.reflect.typeOf

class ActivitySalePriceCollector(
    private val collector: FlowCollector<Double>
) : FlowCollector<List<CartDTO>> {

    override suspend fun emit(value: List<CartDTO>) {
        var sum = 0.0

        value.forEach { dto ->
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

            // Any exception while writing or reading the JSON is swallowed and becomes null, so
            // one malformed item cannot abort the whole sum.
            val opt = runCatching {
                val goodsOptionMapType = typeOf<Map<String, Any?>>()

                // The map adapter turns goodsOption into a generic JSON object that the typed
                // adapter below can parse.
                val mapAdapter = moshi.adapter<Map<String, Any?>>(goodsOptionMapType)
                val goodsOptionJson = mapAdapter.toJson(dto.goodsOption)
                moshi.adapter<CartGoodsOptionByActivityDTO>(typeOf<CartGoodsOptionByActivityDTO>())
                    .fromJson(goodsOptionJson)
            }.getOrNull()

            // A null option adds 0.0; otherwise the item adds all its option sale prices, e.g.
            // options at 1000.0 and 500.0 add 1500.0.
            val price = opt?.let { it.orderGoods.orderOptions.sumOf { option -> option.salePrice } } ?: 0.0

            sum += price
        }

        // Runs once per source list, and an empty list emits 0.0.
        collector.emit(sum)
    }
}
