/*
 * Holds one cart entry whose goodsOption comes in as an untyped Gson map, which getGoodsOptionItem
 * converts into a caller-chosen BaseCartParameterDTO subclass.
 */
package kr.co.belrato.core.data.model.response.members.carts

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import kr.co.belrato.core.data.model.response.members.carts.bases.BaseCartParameterDTO

data class CartDTO(
    val id: Long = 0,
    val goodsType: String = "",
    val orderable: Boolean = false,
    val goodsOption: Any = Any(),
) {
    fun <T : BaseCartParameterDTO> getGoodsOptionItem(entityClass: Class<T>): T? {
        // Yields null when goodsOption is not a LinkedTreeMap, such as the default Any(), or when
        // the JSON round trip throws.
        return if (goodsOption is LinkedTreeMap<*, *>) {
            try {
                val json = Gson().toJson(goodsOption)
                Gson().fromJson(json, entityClass)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    companion object {
        const val TYPE_ACTIVITY = "activity"
        const val TYPE_RENBEVAN = "renbevan"
    }
}
