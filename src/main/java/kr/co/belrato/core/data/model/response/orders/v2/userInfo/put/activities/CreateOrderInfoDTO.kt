/*
 * Represents the answers to one field, tagged with a group category and a field id.
 */
package kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.activities

class CreateOrderInfoDTO {
    var groupCategory: String = ""
    var fieldId: Long = 0
    var values: ArrayList<String> = arrayListOf<String>()

    /**
     * These are the groupCategory values, but the property is a plain String that accepts any
     * text.
     */
    companion object {
        const val GROUP_CATEGORY_ORDER = "ORDER"
        const val GROUP_CATEGORY_GOODS = "GOODS"
        const val GROUP_CATEGORY_EACH = "EACH"
    }
}
