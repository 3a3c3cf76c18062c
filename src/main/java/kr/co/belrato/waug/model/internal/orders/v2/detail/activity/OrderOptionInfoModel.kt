package kr.co.belrato.waug.model.internal.orders.v2.detail.activity

/**
 * Holds one named field value entered for an order; getMimeRio skips rows whose fieldValue is
 * empty.
 */
class OrderOptionInfoModel {
    var id: Long = 0
    var orderNumber: String = ""
    var fieldId: Int = 0
    var fieldValue: String = ""
    var fieldName: String = ""
    var registerTimestamp: String = ""
    var modifyTimestamp: String = ""
    var categoryId: Int = 0
    var sortNumber: Int = 0
}
