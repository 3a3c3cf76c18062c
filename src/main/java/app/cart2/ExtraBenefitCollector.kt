/*
 * Totals the extra benefit price of every cart item and emits that total once per received list,
 * so downstream gets a value for each source emission.
 */
package app.cart2

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.carts.CartDTO
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByRenbevanDTO
import kotlin.reflect.typeOf

class ExtraBenefitCollector(
    private val collector: FlowCollector<Double>
) : FlowCollector<List<CartDTO>> {

    override suspend fun emit(value: List<CartDTO>) {
        var totalExtraPrice = 0.0

        value.forEach { dto ->
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

            // goodsOption is turned back into JSON and read as a Renbevan option. Any failure
            // becomes null, so one bad item cannot abort the sum.
            val opt = runCatching {
                val goodsOptionMapType = typeOf<Map<String, Any?>>()

                // The map adapter turns goodsOption into a generic JSON object that the typed
                // Renbevan adapter can then parse.
                val mapAdapter = moshi.adapter<Map<String, Any?>>(goodsOptionMapType)
                val json = mapAdapter.toJson(dto.goodsOption)
                moshi.adapter<CartGoodsOptionByRenbevanDTO>(typeOf<CartGoodsOptionByRenbevanDTO>()).fromJson(json)
            }.getOrNull()

            // A null parse result adds 0.0, e.g. items worth 300.0, a failed item and 200.0 give
            // 500.0.
            totalExtraPrice += opt?.extraBenefitPrice ?: 0.0
        }

        // An empty list still emits 0.0.
        collector.emit(totalExtraPrice)
    }
}
