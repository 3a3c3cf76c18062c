package kr.co.belrato.waug.model.internal.members.cart

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

import kr.co.belrato.waug.model.internal.members.cart.bases.BaseCartParameterModel

class CartV2Model {
    companion object {
        const val TYPE_ACTIVITY = "activity"
        const val TYPE_RENBEVAN = "renbevan"
    }

    var id: Long = 0

    /**
     * 상품 구매 가능 여부
     */
    var orderable: Boolean = false

    var goodsType: String =""


    /**
     * Holds whatever the parser produced; read it through getGoodsOptionItem.
     */
    var goodsOption: Any = Any()

    /**
     * 상품 유형별 세부 정보 반환
     */
    fun <T : BaseCartParameterModel> getGoodsOptionItem(entityClass: Class<T>): T? {
        // Returns null when goodsOption is not a LinkedTreeMap or when conversion throws; the error is only
        // printed.
        try {
            if (goodsOption is LinkedTreeMap<*, *>) {
                // Round-trips through JSON so the generic value becomes an entityClass instance.
                val strJson = Gson().toJson(goodsOption)
                return Gson().fromJson(strJson.toString(), entityClass)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return null
    }
}
