/*
 * Sums the totalPrice of every cart item in each emitted list and emits that sum as one Double.
 * Each item's raw option map is read as a Renbevan option through a JSON round trip. An item whose
 * option cannot be parsed, or that has no price, adds nothing to the sum.
 */
package app.cart2

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.dto.carts.CartDTO
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByRenbevanDTO
import kotlinx.coroutines.flow.FlowCollector

internal class TotalPriceCollector(private val collector: FlowCollector<Double>) : FlowCollector<List<CartDTO>> {

    override suspend fun emit(value: List<CartDTO>) {
        var total = 0.0
        for (item in value) {
            val opt = parseGoodsOption(item.goodsOption)
            // For example, options priced 1200.0 and 800.0 plus one unparseable option give
            // 2000.0; an empty list emits 0.0.
            total += opt?.totalPrice ?: 0.0
        }
        collector.emit(total)
    }
}

// Re-serializes the raw option map and reads it back as a Renbevan option; null if that fails.
@OptIn(ExperimentalStdlibApi::class)
private fun parseGoodsOption(goodsOption: Map<String, Any?>?): CartGoodsOptionByRenbevanDTO? {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    return runCatching {
        val json = moshi.adapter<Map<String, Any?>>().toJson(goodsOption)
        moshi.adapter<CartGoodsOptionByRenbevanDTO>().fromJson(json)
    }.getOrNull()
}
