/*
 * Holds one cart entry: its type, flags, discounts, shipping fee and a loosely typed option map.
 * parseGoodsOption turns that map into a concrete CartGoodsOption subtype that the caller names.
 */
package kr.co.belrato.core.model.dto.carts

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.reflect.typeOf

@JsonClass(generateAdapter = true)
data class CartDTO(
    val id: Long = 0,
    val goodsType: String = "",
    val orderable: Boolean = false,
    val goodsOption: Map<String, Any> = mapOf(),
    val couponDiscount: Double = 0.0,
    val pointDiscount: Double = 0.0,
    val mileageDiscount: Double = 0.0,
    val shippingFee: Double = 0.0
) {
    companion object {
        /**
         * These two strings are the known goodsType values in this code.
         */
        const val TYPE_ACTIVITY = "activity"
        const val TYPE_RENBEVAN = "renbevan"
    }

    // goodsOption 맵을 JSON 으로 다시 직렬화한 뒤 T 로 역직렬화, 실패 시 null
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T : CartGoodsOption> parseGoodsOption(): T? {
        // A new Moshi is built on each call, and the reflection factory handles types without
        // generated adapters.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        return try {
            val mapAdapter = moshi.adapter<Map<String, Any?>>(typeOf<Map<String, Any?>>())

            val jsonString = mapAdapter.toJson(goodsOption)

            // Because T is reified, typeOf keeps the caller's exact type, which is why the
            // function must be inline.
            val adapter = moshi.adapter<T>(typeOf<T>())
            adapter.fromJson(jsonString)
        } catch (t: Throwable) {
            null
        }
    }
}
