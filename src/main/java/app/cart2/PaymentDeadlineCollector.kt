/*
 * Maps each emitted cart list to one Boolean: true when some item's goods option parses as a
 * Renbevan option whose payment deadline is already past. The option map is turned into the typed
 * DTO by a JSON round trip, and items whose option fails to parse never count as expired.
 */
package app.cart2

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kr.co.belrato.core.model.dto.carts.CartDTO
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByRenbevanDTO
import java.time.LocalDateTime
import kotlinx.coroutines.flow.FlowCollector

internal class PaymentDeadlineCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<List<CartDTO>> {
    override suspend fun emit(value: List<CartDTO>) {
        val expired = value.isNotEmpty() && value.any { cartItem ->
            val opt = parseGoodsOption(cartItem.goodsOption)
            // The deadline text is read as an ISO local date-time, such as yyyy-MM-ddTHH:mm, and
            // compared with the device's current local clock.
            opt != null && LocalDateTime.now().isAfter(LocalDateTime.parse(opt.paymentDeadline))
        }
        collector.emit(expired)
    }
}

// Re-serializes the raw option map and reads it back as a Renbevan option; null if that fails.
@OptIn(ExperimentalStdlibApi::class)
private fun parseGoodsOption(goodsOption: Map<String, Any?>?): CartGoodsOptionByRenbevanDTO? {
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    return runCatching {
        // The untyped map is written to JSON and read back, so any exception from either step
        // becomes null through runCatching.
        val json = moshi.adapter<Map<String, Any?>>().toJson(goodsOption)
        moshi.adapter<CartGoodsOptionByRenbevanDTO>().fromJson(json)
    }.getOrNull()
}
