/*
 * One order form. Its orderFormId selects detail (2) or repeat (3) use.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities

class GoodsOrderInfoFormModel {
    var orderFormId: Int = 0
    var orderCount: Int = 0
    val categoryTitles = ArrayList<String>()
    var catName: String = ""
    val orderDetailList = ArrayList<GoodsOrderFieldModel>()
}
