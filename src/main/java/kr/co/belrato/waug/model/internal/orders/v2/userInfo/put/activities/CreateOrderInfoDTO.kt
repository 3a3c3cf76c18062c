/*
 * Carries one field's values, tagged by a group category string such as one of the constants
 * below.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.activities

import java.util.ArrayList

class CreateOrderInfoDTO {
    var fieldId:Long = 0
    var groupCategory:String = ""
    var values:ArrayList<String> = arrayListOf()

    /**
     * Known groupCategory values; the empty default matches none of them until one is assigned.
     */
    companion object {
        const val GROUP_CATEGORY_ORDER = "ORDER"
        const val GROUP_CATEGORY_GOODS = "GOODS"
        const val GROUP_CATEGORY_EACH = "EACH"
    }
}
