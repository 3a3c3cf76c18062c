package kr.co.belrato.core.model.dto.carts

import Ia.i_2
import Ia.s_2
import Ia.x_2
import Ma.b_2
import kotlin.reflect.typeOf

@i_2(generateAdapter = true)
data class CartDTO(
    val id: Long = 0,
    val goodsType: String = "",
    val orderable: Boolean = false,
    val goodsOption: Map<String, Any> = mapOf()
) {
    companion object {
        const val TYPE_ACTIVITY = "activity"
        const val TYPE_RENBEVAN = "renbevan"
    }

    // goodsOption 맵을 JSON 으로 다시 직렬화한 뒤 T 로 역직렬화, 실패 시 null
    inline fun <reified T : CartGoodsOption> parseGoodsOption(): T? {
        // Built anew on every call, so repeated parsing repeats this setup.
        val moshi = s_2.a_2()
            .c(b_2())
            .d()

        // Throwable is caught, so any mismatch between goodsOption and T returns null instead of
        // failing.
        return try {
            val mapAdapter = x_2.a<Map<String, Any?>>(moshi, typeOf<Map<String, Any?>>())

            val jsonString = mapAdapter.j(goodsOption)

            val adapter = x_2.a<T>(moshi, typeOf<T>())
            adapter.c(jsonString)
        } catch (t: Throwable) {
            null
        }
    }
}
